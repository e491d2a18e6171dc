/*
 * Exercises the share screen that the app's ShareHelper opens: posting to bound Sina and Tencent
 * Weibo accounts, sending through SMS or a chooser, the file provider that serves the screenshot,
 * the account popup and the text limit. Every test reaches the screen through openShareScreen,
 * which starts AddCity behind the licence, shares an 8 by 8 bitmap with the given text and starts
 * the screen from the intent ShareHelper records. Account state lives in the "shareAccess"
 * preferences, and posts appear as log messages under the SinaWeibo and TencentWeibo tags. Because
 * waitForLog returns the first message of a tag, the Sina test clears the log before each post it
 * inspects.
 */
package com.calrelix.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.ui.AddCity;
import com.calrelix.weather.util.ShareContent;
import com.calrelix.weather.util.ShareHelper;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** The share screen's jobs, reached through the app's ShareHelper behind the licence. */
@RunWith(RobolectricTestRunner.class)
public class CalrelixShareActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postingToABoundSinaAccountSendsTextAndImage() throws Exception {
        CalrelixShareActivity screen = openShareScreen("Sunny. ");
        screen.findViewById(R.id.sina_weibo_button).performClick();
        // The first press on an unbound account shows a login dialog; authorizeSina types the
        // account name into it and confirms.
        authorizeSina("tester");
        // Binding counts as done once the nickname is stored and one toast has been shown; that
        // count of 1 lets the later wait for 2 single out the post's own toast.
        waitFor(() -> "tester".equals(prefs(screen).getString("sinaNick", null)) && ShadowToast.shownToastCount() == 1);
        assertTrue(((CheckBox) screen.findViewById(R.id.sina_checkbox)).isChecked());
        // Clears the log so waitForLog returns the post's message and not anything logged while
        // binding.
        ShadowLog.clear();

        // With the account now bound, the same button posts instead of asking to log in.
        screen.findViewById(R.id.sina_weibo_button).performClick();
        String posted = waitForLog("SinaWeibo");
        // With the image box checked, the message starts with upload, carries the text and names
        // the image path, whose slash appears with a backslash before it in the logged text.
        assertTrue(posted, posted.startsWith("upload") && posted.contains("Sunny. ")
                && posted.contains("fenxiang\\/jietu.png"));
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Posted to Sina Weibo", ShadowToast.getTextOfLatestToast());

        ShadowLog.clear();
        ((CheckBox) screen.findViewById(R.id.use_image)).setChecked(false);
        screen.findViewById(R.id.sina_weibo_button).performClick();
        posted = waitForLog("SinaWeibo");
        assertTrue(posted, posted.startsWith("update") && !posted.contains("picture"));
    }

    @Test
    public void smsAndChooserCarryTheScreenshotUriThatTheProviderServes() throws Exception {
        CalrelixShareActivity screen = openShareScreen("Sunny. ");
        screen.findViewById(R.id.message_button).performClick();
        // The SMS button starts a send intent carrying the screenshot as a content URI from the
        // app's file provider.
        Intent sms = AppHarness.nextActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        Uri uri = sms.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.calrelix.share.files", uri.getAuthority());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Sunny. "));

        // The chooser wraps a send intent whose stream must be the same URI the SMS intent
        // carried, typed as PNG.
        screen.findViewById(R.id.other_button).performClick();
        Intent chooser = AppHarness.nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", send.getType());

        byte[] served;
        // Reads the URI back through the content resolver; the bytes must match the file named by
        // the screen's path extra.
        try (InputStream in = screen.getContentResolver().openInputStream(uri)) {
            served = in.readAllBytes();
        }
        String path = screen.getIntent().getStringExtra("path");
        assertArrayEquals(Files.readAllBytes(Paths.get(path)), served);

        // A file outside the screenshot folder, such as a database, is not served.
        Uri database = Uri.withAppendedPath(LocalFileProvider.AUTHORITY_URI,
                screen.getDatabasePath(screen.databaseList()[0]).getPath());
        assertThrows(FileNotFoundException.class, () -> screen.getContentResolver().openInputStream(database));
    }

    @Test
    public void backAndMenuKeyOpenThePopupThatUnbindsAnAccount() throws Exception {
        CalrelixShareActivity screen = openShareScreen("Sunny. ");
        screen.findViewById(R.id.tencent_weibo_button).performClick();
        // The Tencent button starts the authorize web view for a result; the test drives that
        // screen itself and hands its result back.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        OAuthV1AuthorizeWebView auth = AppHarness.start(OAuthV1AuthorizeWebView.class, login.intent);
        // The web view's form is found by position: the first child of the content view, whose
        // child 1 is the name field and child 2 the submit control.
        LinearLayout form = (LinearLayout) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("qq");
        form.getChildAt(2).performClick();
        // Delivers the web view's result code and intent to the share screen as if the login
        // screen had returned.
        shadowOf(screen).receiveResult(login.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        // The login is followed by a post with a picture, and the nickname is stored under
        // tecentNick.
        assertTrue(waitForLog("TencentWeibo").startsWith("add with picture"));
        assertEquals("qq", prefs(screen).getString("tecentNick", null));
        CheckBox tencent = (CheckBox) screen.findViewById(R.id.tencent_checkbox);
        assertTrue(tencent.isChecked());

        screen.findViewById(R.id.back).performClick();
        // Idles the looper after each press so the popup's show or dismiss has run before
        // isShowing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.popup.isShowing());
        // A second back press, with the popup open, closes it instead of leaving the screen.
        screen.findViewById(R.id.back).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.popup.isShowing());

        // Sends a full menu key press, down then up, through the decor view.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_MENU));
        }
        ShadowLooper.idleMainLooper();
        assertTrue(screen.popup.isShowing());
        // The popup's list is the third child of its content view; row 1 is the Tencent unbind
        // entry.
        ListView rows = (ListView) ((ViewGroup) screen.popup.getContentView()).getChildAt(2);
        assertEquals("Unbind Tencent Weibo", ((ShareItem) rows.getAdapter().getItem(1)).getTitle());
        // Clicking that row with the cancelTencent id removes the stored token, unchecks the
        // Tencent box and closes the popup.
        rows.performItemClick(null, 1, R.id.cancelTencent);
        ShadowLooper.idleMainLooper();
        assertFalse(screen.popup.isShowing());
        assertNull(prefs(screen).getString("tencentAccessToken", null));
        assertFalse(tencent.isChecked());
    }

    @Test
    public void textIsCutAt140CharactersAndEmptyTextIsNotSent() throws Exception {
        CalrelixShareActivity screen = openShareScreen("Sunny. ");
        EditText edit = edit(screen);
        // A 200-character run of x; the field keeps only the first 140.
        edit.setText(new String(new char[200]).replace('\0', 'x'));
        assertEquals(140, edit.getText().length());

        edit.setText("");
        // With the text empty the SMS button starts no activity and shows a toast instead.
        screen.findViewById(R.id.message_button).performClick();
        assertNull(AppHarness.nextActivity());
        assertEquals("Nothing to share: the text is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnboundAccountAsksToLogInFirst() throws Exception {
        CalrelixShareActivity screen = openShareScreen("Sunny. ");
        screen.findViewById(R.id.sina_weibo_button).performClick();
        // Pressing Sina while unbound shows the login dialog; cancelling it leaves the Sina box
        // unchecked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(((CheckBox) screen.findViewById(R.id.sina_checkbox)).isChecked());

        screen.findViewById(R.id.tencent_weibo_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(OAuthV1AuthorizeWebView.class.getName(), login.intent.getComponent().getClassName());
        // The Tencent login is started with request code 1.
        assertEquals(1, login.requestCode);
        // Waits a little so any post running in the background would have logged before the checks
        // below, which require no post and no stored token or nickname.
        Thread.sleep(200);
        assertTrue(ShadowLog.getLogsForTag("SinaWeibo").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("TencentWeibo").isEmpty());
        assertTrue(prefs(screen).getAll().isEmpty());
    }

    /** Shares text and a picture through the app's ShareHelper and opens the screen it asks for. */
    private static CalrelixShareActivity openShareScreen(String text) throws Exception {
        Activity host = AppHarness.start(AddCity.class, AppHarness.startBehindLicence());
        // Drains every intent the host started on its own, so the next recorded one is the one
        // ShareHelper asks for.
        while (AppHarness.nextActivity() != null) {
            // the host's own starts
        }
        new ShareHelper(host, new ShareContent() {
            @Override
            public Bitmap getShareBitmap() {
                return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            }

            @Override
            public String getShareText() {
                return text;
            }
        }).share();
        // waitForActivity runs the looper until ShareHelper's intent is recorded, since it may not
        // be there yet when share() returns.
        return AppHarness.start(CalrelixShareActivity.class, waitForActivity());
    }

    private static void authorizeSina(String account) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static EditText edit(Activity screen) {
        return (EditText) screen.findViewById(R.id.edit);
    }

    private static SharedPreferences prefs(Activity screen) {
        return screen.getSharedPreferences("shareAccess", Activity.MODE_PRIVATE);
    }

    private static Intent waitForActivity() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found, because locals captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = AppHarness.nextActivity()) != null);
        return next[0];
    }

    private static String waitForLog(String tag) throws InterruptedException {
        waitFor(() -> !ShadowLog.getLogsForTag(tag).isEmpty());
        // Returns only the first message under the tag, so callers clear the log before the action
        // they check.
        return ShadowLog.getLogsForTag(tag).get(0).msg;
    }

    /** Runs the main looper, its clock included (for delayed messages), until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        AppHarness.waitFor(condition, 50);
    }
}
