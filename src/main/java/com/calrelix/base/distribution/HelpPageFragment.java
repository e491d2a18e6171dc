/*
 * Builds one help page by inflating the paged item layout and filling its text view with the whole
 * raw resource, decoded as UTF-8 when the view is made.
 */
package com.calrelix.base.distribution;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrelix.base.IdResources;
import com.calrelix.base.LayoutResources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One help page: the text of a raw resource. The resource id is kept in the arguments, so the
 * page can be re-created through the no-argument constructor.
 */
public class HelpPageFragment extends Fragment {
    private static final String ARG_RESOURCE = "resource";

    public HelpPageFragment() {
    }

    /**
     * Only rawResId is kept, in the arguments bundle; context and tag are not stored.
     */
    public HelpPageFragment(Context context, Object tag, int rawResId) {
        Bundle args = new Bundle();
        args.putInt(ARG_RESOURCE, rawResId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.paged_view_item, container, false);
        TextView text = (TextView) view.findViewById(IdResources.text);
        text.setText(readText(getArguments().getInt(ARG_RESOURCE)));
        return view;
    }

    private String readText(int rawResId) {
        try {
            InputStream in = getResources().openRawResource(rawResId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 1024-byte reads still decodes correctly.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read failure yields an empty page instead of an exception reaching onCreateView.
            return "";
        }
    }
}
