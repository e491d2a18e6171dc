/*
 * Lets the user edit a message, prefilled from the launching intent plus a timestamp, and
 * optionally attach an image. The message can go to Sina Weibo, Tencent Weibo, the SMS app, or any
 * app picked from a chooser. Login state lives in AccountStore, with index 0 for Sina and 1 for
 * Tencent, and the two checkboxes mirror it. Sina login and posting finish through the
 * SinaAuthListener and SinaSendListener callbacks. Tencent login returns through onActivityResult,
 * and Tencent posts run on worker threads. Progress dialog and toast feedback from every path is
 * posted as message codes to ShareHandler, so results from worker threads reach the UI thread.
 */
package com.calrelix.share;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.b_2;
import com.calrelix.share.util.AccountStore;
import com.calrelix.share.util.FileUtil;
import com.calrelix.share.util.MimeUtil;
import com.calrelix.share.util.ShareConstants;
import com.calrelix.share.util.ShareJsonUtil;
import com.calrelix.weather.R;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CalrelixShareActivity extends ShareBaseActivity implements View.OnClickListener {
	/**
	 * Also used as the log tag by the Sina listeners.
	 */
	static final String TAG = CalrelixShareActivity.class.getSimpleName();
	private b_2 weiboClient;
	private com.tencent.weibo.a.c tencentClient;
	private OAuthV1 oauth;
	private Uri imageUri;
	CheckBox sinaCheckBox;
	private CheckBox tencentCheckBox;
	private LinearLayout sinaButton;
	private LinearLayout tencentButton;
	private LinearLayout messageButton;
	private LinearLayout otherButton;
	private ImageView screenshotView;
	private EditText contentEdit;
	private CheckBox useImageCheckBox;
	private ViewGroup imageLayout;
	AccountStore accountStore;
	/**
	 * Initial message text: onCreate fills it from EXTRA_TEXT and appends a timestamp before
	 * initViews copies it into the editor.
	 */
	private String text = "";
	/**
	 * Taken from the url extra and appended by getShareText after the edited text, so it never
	 * appears in the editor and is not length-limited there.
	 */
	private String url = "";
	ProgressDialog progressDialog;
	/**
	 * These codes must match the case labels in ShareHandler; SinaSendListener also posts 2 as a
	 * literal.
	 */
	private final int MSG_SHOW_DIALOG = 1;
	private final int MSG_DISMISS_DIALOG = 2;
	private final int MSG_TOAST = 3;
	/**
	 * Created with the activity on the UI thread, so messages posted from the Tencent worker
	 * threads are handled there.
	 */
	Handler handler = new ShareHandler(this);
	private ImageView backButton;
	private TextView titleView;

	/**
	 * Returns the last path segment, cut at the last dot when suffix is false. For
	 * /sdcard/pics/shot.png, start is 13, so true gives shot.png and false cuts at index 17 to
	 * give shot. With no dot and suffix false, end is -1 and the result is empty.
	 */
	public static String getFileName(String filePath, boolean suffix) {
		int start = filePath.lastIndexOf("/") + 1;
		int end = filePath.length();
		if (!suffix) {
			end = filePath.lastIndexOf(".");
		}
		return end != -1 ? filePath.substring(start, end) : "";
	}

	/**
	 * Posts a toast through the handler so it can be called from any thread; arg1 carries the
	 * error code, but ShareHandler reads only obj.
	 */
	final void showToast(int error, String msg) {
		Message m = new Message();
		m.what = MSG_TOAST;
		m.arg1 = error;
		m.obj = msg;
		handler.sendMessage(m);
	}

	void showToast(String msg) {
		Message m = new Message();
		m.what = MSG_TOAST;
		m.obj = msg;
		handler.sendMessage(m);
	}

	/**
	 * Needs accountStore, text and imageUri already set, so onCreate calls it last. Each network's
	 * checkbox starts checked only when AccountStore reports that account as logged in.
	 */
	private void initViews() {
		sinaCheckBox = (CheckBox) findViewById(R.id.sina_checkbox);
		tencentCheckBox = (CheckBox) findViewById(R.id.tencent_checkbox);
		sinaButton = (LinearLayout) findViewById(R.id.sina_weibo_button);
		if (accountStore.isLoggedIn(0)) {
			sinaCheckBox.setChecked(true);
		}
		sinaButton.setOnClickListener(this);
		tencentButton = (LinearLayout) findViewById(R.id.tencent_weibo_button);
		if (accountStore.isLoggedIn(1)) {
			tencentCheckBox.setChecked(true);
		}
		tencentButton.setOnClickListener(this);
		messageButton = (LinearLayout) findViewById(R.id.message_button);
		messageButton.setOnClickListener(this);
		otherButton = (LinearLayout) findViewById(R.id.other_button);
		otherButton.setOnClickListener(this);
		screenshotView = (ImageView) findViewById(R.id.screenshot);
		screenshotView.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.edit);
		// The 140-character filter also applies to the prefilled text set just below, so a long
		// EXTRA_TEXT plus timestamp is cut to 140.
		InputFilter[] filters = { new InputFilter.LengthFilter(140) };
		contentEdit.setFilters(filters);
		contentEdit.setText(text);
		useImageCheckBox = (CheckBox) findViewById(R.id.use_image);
		imageLayout = (ViewGroup) findViewById(R.id.image_layout);
		imageLayout.setOnClickListener(this);
		// Built once here and afterwards shown or cancelled only through handler messages 1, 2 and
		// 3.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.share_dialog_title));
		progressDialog.setMessage(getString(R.string.share_dialog_message));
		// Without an image the checkbox starts unchecked and the preview cannot be clicked.
		if (imageUri != null) {
			useImageCheckBox.setChecked(true);
			screenshotView.setImageURI(imageUri);
		} else {
			useImageCheckBox.setChecked(false);
			screenshotView.setEnabled(false);
		}
		initTitleBar();
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.share_title);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new BackClickListener(this));
		backButton.setVisibility(View.VISIBLE);
		findViewById(R.id.divider1).setVisibility(View.VISIBLE);
	}

	/**
	 * The url is appended after the user's text, so a full 140-character message plus the url can
	 * exceed 140 characters.
	 */
	private String getShareText() {
		return contentEdit.getText().toString() + url;
	}

	/**
	 * SinaAuthListener receives the outcome; on success it saves the account and immediately calls
	 * shareToSina.
	 */
	private void loginSina() {
		weiboClient.a(this, new SinaAuthListener(this));
	}

	/**
	 * Shows the progress dialog and builds an OAuthV1 with the app key and secret. It then opens
	 * OAuthV1AuthorizeWebView with request code 1 and the oauth object as its oauth extra.
	 * onActivityResult cancels the dialog on every outcome.
	 */
	private void loginTencent() {
		try {
			handler.sendEmptyMessage(MSG_SHOW_DIALOG);
			oauth = new OAuthV1(ShareConstants.NULL_STRING);
			oauth.b("YOUR_TENCENT_APP_KEY");
			oauth.c("YOUR_TENCENT_APP_SECRET");
			com.tencent.weibo.oauthv1.b.a().a();
			com.tencent.weibo.oauthv1.b.a(new com.tencent.weibo.e.b());
			oauth = com.tencent.weibo.oauthv1.b.a(oauth);
			Intent intent = new Intent(this, OAuthV1AuthorizeWebView.class);
			intent.putExtra("oauth", oauth);
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Despite its name, activityName is compared with each match's package name. Returns the first
	 * default-category activity from that package, or null when none matches or the query is
	 * empty.
	 */
	public ResolveInfo findResolveInfo(Intent intent, String activityName) {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (infos != null && infos.size() > 0) {
			for (int i = 0; i < infos.size(); i++) {
				ResolveInfo info = infos.get(i);
				if (activityName.equals(info.activityInfo.packageName)) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * Starts from image/jpeg. A file URI takes its type from MimeUtil on the stored image's path.
	 * Any other URI takes the MIME_TYPE column of the first row, keeping the default when the
	 * query gives no cursor or no rows.
	 */
	public String getMimeType(Uri uri) {
		String type = "image/jpeg";
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			String ext = MimeUtil.getMimeType(imageUri.getPath());
			type = ext;
		} else {
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.MIME_TYPE },
					null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						String ext = cursor.getString(0);
						type = ext;
					}
				} finally {
					cursor.close();
				}
			}
		}
		return type;
	}

	/**
	 * Produces a filesystem path for the Sina and Tencent uploads. For a non-file URI it falls
	 * back to uri.getPath() when the query gives no cursor, no row or an empty DATA column.
	 */
	public String resolveFilePath(Uri uri) {
		String realPath = uri.getPath();
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			realPath = uri.getPath();
		} else {
			Cursor cursor = getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String filePath = cursor.getString(0);
					if (TextUtils.isEmpty(filePath)) {
						realPath = uri.getPath();
					} else if (filePath.indexOf("/data/data/") == 0
							&& filePath.indexOf("/data/data/" + getPackageName()) != 0) {
						// the file lies in another app's private data dir, so copy it into our own temp dir
						InputStream is = null;
						try {
							is = getContentResolver().openInputStream(uri);
							// The copy goes under files/temp, named by the URI path's last segment
							// with its extension. If copying throws IOException or
							// OutOfMemoryError, realPath stays the URI path.
							String tempPath = getFilesDir() + "/temp/" + getFileName(uri.getPath(), true);
							FileUtil.copyStream(is, tempPath);
							realPath = tempPath;
						} catch (IOException e) {
							Log.e(TAG, e.getMessage(), e);
						} catch (OutOfMemoryError e) {
						} finally {
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
									Log.e(TAG, e.getMessage(), e);
								}
							}
						}
					} else {
						// DATA paths outside other apps' /data/data directories, including this
						// package's own, are used as they are.
						realPath = filePath;
					}
				}
				cursor.close();
			}
		}
		return realPath;
	}

	/**
	 * Hands ShareBaseActivity the back button through getAnchorView; it is null until initTitleBar
	 * has run.
	 */
	@Override
	protected View getAnchorView() {
		return backButton;
	}

	/**
	 * Reads the stored Sina token and expiry, then posts through the statuses API. The image path
	 * is included only when an image exists and its checkbox is ticked. SinaSendListener later
	 * toasts the outcome and cancels the dialog shown here. With no stored token it only shows the
	 * please_login toast.
	 */
	public void shareToSina() {
		Log.i(TAG, "----开始分享新浪微博---");
		handler.sendEmptyMessage(MSG_SHOW_DIALOG);
		String token = accountStore.readString("sinaAccessToken");
		long expires = accountStore.readLong("sinaExpiresIn");
		com.b.a.a.a_2 ac = new com.b.a.a.a_2(token, expires);
		com.b.a.a.a.a_2 statusesAPI = new com.b.a.a.a.a_2(ac);
		if (!TextUtils.isEmpty(token)) {
			if (imageUri != null) {
				if (useImageCheckBox.isChecked()) {
					statusesAPI.a(getShareText(), resolveFilePath(imageUri), null, null, new SinaSendListener(this));
				} else {
					statusesAPI.a(getShareText(), null, null, new SinaSendListener(this));
				}
			} else {
				statusesAPI.a(getShareText(), null, null, new SinaSendListener(this));
			}
		} else {
			Toast.makeText(this, getString(R.string.please_login), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Called on TencentSendThread or TencentRetryThread. Builds an OAuthV1 from the app key and
	 * secret plus the token and secret stored in AccountStore. It posts with or without the image
	 * depending on the checkbox and treats any non-null result as success. Each outcome posts a
	 * toast and then message 2; exceptions are only printed.
	 */
	public void shareToTencent() {
		try {
			Log.i(TAG, "----开始分享腾讯微博---");
			handler.sendEmptyMessage(MSG_SHOW_DIALOG);
			tencentClient = new com.tencent.weibo.a.c("1.0");
			oauth = new OAuthV1();
			oauth.b("YOUR_TENCENT_APP_KEY");
			oauth.c("YOUR_TENCENT_APP_SECRET");
			oauth.e(ShareConstants.NULL_STRING);
			oauth.d(accountStore.readString("tencentAccessToken"));
			oauth.f(accountStore.readString("tecentAccessSecret"));
			if (useImageCheckBox.isChecked()) {
				String result = tencentClient.a(oauth, "json", getShareText(), "127.0.0.1", resolveFilePath(imageUri));
				if (result != null) {
					showToast(getString(R.string.tencent_send_success));
					handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
				} else {
					showToast(getString(R.string.tencent_send_fail));
					handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
				}
			} else {
				String result = tencentClient.a(oauth, "json", getShareText(), "127.0.0.1");
				if (result != null) {
					showToast(getString(R.string.tencent_send_success));
					handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
				} else {
					showToast(getString(R.string.tencent_send_fail));
					handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tencentClient.a();
	}

	/**
	 * Called after Sina login; the stored uid must be a numeric string, since Long.parseLong
	 * throws NumberFormatException otherwise. SinaUserInfoListener saves the returned nickname.
	 */
	public void fetchSinaUserInfo() {
		String token = accountStore.readString("sinaAccessToken");
		long expires = accountStore.readLong("sinaExpiresIn");
		String sinaUid = accountStore.readString("sinaUid");
		com.b.a.a.a_2 ac = new com.b.a.a.a_2(token, expires);
		com.b.a.a.a.b usersAPI = new com.b.a.a.a.b(ac);
		usersAPI.a(Long.parseLong(sinaUid), new SinaUserInfoListener(this));
	}

	/**
	 * Only request code 1 with result code 1 counts as a completed Tencent authorization. In that
	 * case the returned oauth extra is processed, the open id is parsed from the JSON reply, the
	 * account is saved under index 1, and TencentRetryThread sends the pending text. Every other
	 * combination clears the Tencent account and unchecks its box. All branches cancel the
	 * progress dialog that loginTencent showed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 1) {
			if (resultCode == 1) {
				tencentCheckBox.setChecked(true);
				handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
				try {
					oauth = (OAuthV1) data.getExtras().getSerializable("oauth");
					oauth = com.tencent.weibo.oauthv1.b.b(oauth);
					com.tencent.weibo.a.d api = new com.tencent.weibo.a.d("1.0");
					String result = api.a(oauth, "json");
					String openId = ShareJsonUtil.getUserName(result, 1);
					accountStore.saveAccount(1, null, oauth.e(), oauth.f(), openId, null);
					new TencentRetryThread(this).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 2 && resultCode == 2) {
			accountStore.clearAccount(1);
			tencentCheckBox.setChecked(false);
			handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
		} else {
			accountStore.clearAccount(1);
			tencentCheckBox.setChecked(false);
			handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
		}
	}

	/**
	 * One handler serves every clickable view. The Sina and Tencent buttons start a login when the
	 * account is missing; otherwise they send only if the editor is non-empty, a check that
	 * ignores the appended url.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sina_weibo_button) {
			if (!accountStore.isLoggedIn(0)) {
				loginSina();
			} else {
				if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
					shareToSina();
				} else {
					Toast.makeText(this, R.string.share_noitem, Toast.LENGTH_SHORT).show();
				}
			}
		}
		if (v.getId() == R.id.tencent_weibo_button) {
			if (!accountStore.isLoggedIn(1)) {
				loginTencent();
			} else {
				if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
					new TencentSendThread(this).start();
				} else {
					Toast.makeText(this, R.string.share_noitem, Toast.LENGTH_SHORT).show();
				}
			}
		}
		// SMS starts as ACTION_VIEW with the mms-sms type and sms_body; an attached image switches
		// it to ACTION_SEND with EXTRA_STREAM and the image's MIME type. An activity from
		// com.android.mms is targeted when one resolves. If launching fails, a chooser is tried,
		// and then a send_sms_fail toast is shown.
		if (v.getId() == R.id.message_button) {
			if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
				ComponentName cn = null;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra("address", "");
				intent.putExtra("sms_body", getShareText());
				intent.setType("vnd.android-dir/mms-sms");
				if (imageUri != null && useImageCheckBox.isChecked()) {
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_STREAM, imageUri);
					intent.setType(getMimeType(imageUri));
				}
				ResolveInfo info = findResolveInfo(intent, "com.android.mms");
				try {
					if (info != null) {
						cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
						intent.setComponent(cn);
					}
					startActivity(intent);
				} catch (Exception e) {
					try {
						startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
					} catch (Exception e1) {
						Toast.makeText(this, R.string.send_sms_fail, Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this, R.string.share_noitem, Toast.LENGTH_SHORT).show();
			}
		}
		// The generic share puts the text in both EXTRA_TEXT and sms_body and is typed text/plain
		// or the image's MIME type. It always goes through a chooser, and launch failures are
		// ignored.
		if (v.getId() == R.id.other_button) {
			if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				if (imageUri != null && useImageCheckBox.isChecked()) {
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_STREAM, imageUri);
					intent.setType(getMimeType(imageUri));
				}
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				intent.putExtra("sms_body", getShareText());
				intent.putExtra(Intent.EXTRA_TEXT, getShareText());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(this, R.string.share_noitem, Toast.LENGTH_SHORT).show();
			}
		}
		// Tapping either the preview or the surrounding image layout flips whether the image is
		// attached.
		if (v.getId() == R.id.screenshot) {
			useImageCheckBox.setChecked(!useImageCheckBox.isChecked());
		}
		if (v.getId() == R.id.image_layout) {
			useImageCheckBox.setChecked(!useImageCheckBox.isChecked());
		}
	}

	/**
	 * accountStore must exist before initViews, which queries login state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_main);
		accountStore = new AccountStore(this);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			intent.getType();
			if (extras.containsKey(Intent.EXTRA_STREAM)) {
				imageUri = extras.getParcelable(Intent.EXTRA_STREAM);
			}
			if (extras.containsKey(Intent.EXTRA_TEXT)) {
				text = extras.getString(Intent.EXTRA_TEXT);
			}
			// A path extra overrides any EXTRA_STREAM image with a LocalFileProvider URI built
			// from it.
			if (extras.containsKey("path")) {
				imageUri = Uri.withAppendedPath(LocalFileProvider.AUTHORITY_URI, extras.getString("path"));
			}
			// Reread unconditionally, so a missing EXTRA_TEXT gives an empty string rather than
			// null.
			text = extras.getString(Intent.EXTRA_TEXT);
			if (text == null)
				text = "";
			url = extras.getString("url");
			if (url == null)
				url = "";
		}
		// The client loginSina uses; it has to exist before any click or menu item can start a
		// Sina login.
		weiboClient = b_2.a("YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html");
		// The current date and time are appended, so the editor starts non-empty even without
		// EXTRA_TEXT.
		String timestamp = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
		text = text + timestamp;
		initViews();
		// ShareBaseActivity's initializing flag is cleared only once the views exist.
		initializing = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items start with the clean labels; onPrepareOptionsMenu swaps in bind labels for
		// networks that are not logged in.
		menu.add(0, R.id.cancelSina, 1, R.string.clean_sina).setIcon(R.drawable.menu_sina).setShortcut('0', 'a');
		menu.add(0, R.id.cancelTencent, 1, R.string.clean_tencent).setIcon(R.drawable.menu_qq).setShortcut('0', 'a');
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Each item toggles its network: a logged-in account is cleared and its box unchecked,
	 * otherwise a login starts.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.cancelSina) {
			if (accountStore.isLoggedIn(0)) {
				accountStore.clearAccount(0);
				sinaCheckBox.setChecked(false);
			} else {
				loginSina();
			}
		}
		if (item.getItemId() == R.id.cancelTencent) {
			if (accountStore.isLoggedIn(1)) {
				accountStore.clearAccount(1);
				tencentCheckBox.setChecked(false);
			} else {
				loginTencent();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs before each menu display, so the titles follow the current login state through
	 * ShareBaseActivity's setItemTitle.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (accountStore.isLoggedIn(0)) {
			setItemTitle(R.id.cancelSina, getString(R.string.clean_sina));
		} else {
			setItemTitle(R.id.cancelSina, getString(R.string.bind_sina));
		}
		if (accountStore.isLoggedIn(1)) {
			setItemTitle(R.id.cancelTencent, getString(R.string.clean_tencent));
		} else {
			setItemTitle(R.id.cancelTencent, getString(R.string.bind_tencent));
		}
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
