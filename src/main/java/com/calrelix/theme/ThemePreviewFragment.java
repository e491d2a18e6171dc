/*
 * Shows one theme preview page with an optional image and caption. The factories store the title
 * and either a Uri or a url both in fields and in the arguments Bundle. onCreateView() reloads
 * them from the arguments, so a fragment the system recreates with only its arguments still shows
 * the same page.
 */
package com.calrelix.theme;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrelix.weather.R;

public final class ThemePreviewFragment extends Fragment {

    private static final String TAG = ThemePreviewFragment.class.getSimpleName();
    private String text = "";
    private Uri imageUri;
    private Drawable imageDrawable;
    private String imageUrl;
    private static final String ARG_TEXT = "text";
    private static final String ARG_URI = "uri";
    private static final String ARG_URL = "url";

    /**
     * No url key is stored, so onCreateView() reads a null url and falls through to the Uri
     * branch.
     */
    public static ThemePreviewFragment newInstance(String text, Uri uri) {
        ThemePreviewFragment f = new ThemePreviewFragment();
        f.text = text;
        f.imageUri = uri;
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putParcelable(ARG_URI, uri);
        f.setArguments(args);
        return f;
    }

    /**
     * No Uri is stored, so getParcelable returns null for it, and the url branch is used whenever
     * the url is non-empty.
     */
    public static ThemePreviewFragment newInstance(String text, String url) {
        ThemePreviewFragment f = new ThemePreviewFragment();
        f.text = text;
        f.imageUrl = url;
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putString(ARG_URL, url);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            text = args.getString(ARG_TEXT);
            imageUri = args.getParcelable(ARG_URI);
            imageUrl = args.getString(ARG_URL);
        }
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(R.layout.theme_paged_view_item, container, false);
        AsyncImageView imageView = (AsyncImageView) rootView.findViewById(R.id.image_back);
        TextView textView = (TextView) rootView.findViewById(R.id.content_text);
        // Image sources are tried in order: drawable, then non-empty url, then Uri; with none, the
        // image view is hidden.
        if (imageDrawable != null) {
            imageView.setImageDrawable(imageDrawable);
            imageView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setUrlImage(imageUrl);
            imageView.setVisibility(View.VISIBLE);
        } else if (imageUri != null) {
            // An OutOfMemoryError while loading the Uri is logged, and the page stays visible,
            // possibly without an image.
            try {
                imageView.setImageURI(imageUri);
            } catch (OutOfMemoryError e) {
                Log.e(TAG, " page frgmentout of memory", e);
            }
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty covers both null and empty captions, and either one hides the text
        // view.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        return rootView;

    }

}
