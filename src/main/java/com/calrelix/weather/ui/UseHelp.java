/*
 * Shows the bundled help page. The raw resource help is read as UTF-8 text by readStream and
 * loaded into a WebView as HTML, with JavaScript turned off. If reading fails, the stack trace is
 * printed and an empty page is loaded.
 */
package com.calrelix.weather.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.calrelix.weather.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UseHelp extends Activity {
    private WebView helpView;
    
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_help_layout);
        
        helpView = (WebView) findViewById(R.id.webview);
        
        helpView.getSettings().setJavaScriptEnabled(false);
        helpView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Closing the reader in readStream also closes this stream, so onCreate does not close it
        // itself.
        InputStream in = this.getResources().openRawResource(R.raw.help);
        String data = "";
        
        try {
            data = readStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        helpView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }
    
    /**
     * Reads the whole stream as UTF-8 text, in chunks of up to 512 characters, until read returns
     * -1. The reader is closed in finally whether or not reading succeeds, and errors from close
     * are ignored. Read errors are thrown on to the caller.
     */
    public static String readStream(InputStream inStream) throws IOException {  
        
        BufferedReader bufr = null;
        
        try {  
            StringBuffer sb = new StringBuffer(1024);  
            bufr = new BufferedReader(new InputStreamReader(inStream, "utf-8"));

            char[] buf=new char[512];
            int readlen;
                
            while ((readlen=bufr.read(buf)) != -1 ) {  
                // Only readlen characters are appended, because the last chunk may fill just part
                // of buf.
                sb.append(buf, 0, readlen);  
            }
      
            return sb.toString();  
  
        } catch (FileNotFoundException e) {  
            throw e;  
        } catch (IOException e) {  
            throw e;  
        } finally {  
            if (bufr != null) {  
                try {
                    bufr.close();
                } catch (IOException e) {
                }
            }  
        }  
    }  

}
