/*
 * Shows the currently chosen theme for the app, widget and dynamic theme types, each in its own
 * section, and lets a tap on a section pick another theme through ThemeTypeClickListener. The
 * sections are rebound on every resume, so a choice made elsewhere appears on return. For each
 * type the chosen package is looked up; if its resources cannot be loaded, that type's choice is
 * reset to this app's own package before the preview image and label are shown. The right-hand
 * image opens ThemeManagerActivity.
 */
package com.calrelix.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.weather.R;

import java.util.List;

public class ThemeSettingActivity extends Activity implements View.OnClickListener {

	private static final String TAG = ThemeSettingActivity.class.getSimpleName();
	private ImageView rightImage;
    private LinearLayout themeListLayout;
    private TextView titleView;
    private List<ThemeType> themeTypes;
    private LayoutInflater inflater;
    private LinearLayout appThemeLayout;
    private LinearLayout widgetThemeLayout;
    private LinearLayout dynamicThemeLayout;	

	/**
	 * Inflates a new row for one type and fills its icon, label and type name; unlike
	 * bindThemeItem it sets the icon only by resource id and adds no click listener.
	 */
	private View createThemeItemView(ThemeType type){
        // With a null parent the row's own layout params are dropped, so refreshThemeList supplies
        // them when adding it.
        View item = inflater.inflate(R.layout.theme_setting_item, null);
        ImageView apkIcon = (ImageView)item.findViewById(R.id.apk_img);
        TextView apkName = (TextView)item.findViewById(R.id.apk_name);
        TextView apkType = (TextView)item.findViewById(R.id.theme_type_name);
        String packageName=ThemeUtils.getThemePackageName(this, type);
        Resources resources=ThemeUtils.getThemeResources(this, packageName);
        // A theme package whose resources cannot be loaded resets that type's choice to this app's
        // built-in theme.
        if(resources==null){
            ThemeUtils.setThemeChoice(this, getPackageName(), new ThemeType[]{type});
            packageName=getPackageName();
        }
        int drawableId=ThemeUtils.getThemePreviewImage(resources, type, packageName);
        // A preview id of 0 is treated as no preview, so the default image is shown.
        if(drawableId==0){
            apkIcon.setImageResource(R.drawable.default_image);
        }else{
            apkIcon.setImageResource(drawableId);
        }
        int labelId=ThemeUtils.getLabelResId(this, packageName);
        if(labelId==0){
            apkName.setText("1111111");
        }else{
            apkName.setText(ThemeUtils.getThemeResources(this, packageName).getString(labelId));
        }
        apkType.setText(getThemeTypeName(type));
        return item;
	}
	
	
	@SuppressWarnings("deprecation")
    private void bindThemeItem(ThemeType type,View item){
	    ImageView apkIcon = (ImageView)item.findViewById(R.id.apk_img);
	    TextView apkName = (TextView)item.findViewById(R.id.apk_name);
	    TextView apkType = (TextView)item.findViewById(R.id.theme_type_name);
	    String packageName=ThemeUtils.getThemePackageName(this, type);
	    Resources resources=ThemeUtils.getThemeResources(this, packageName);
	    if(resources==null){
	        ThemeUtils.setThemeChoice(this, getPackageName(), new ThemeType[]{type});
	        packageName=getPackageName();
	        // Resources are reloaded for this app's package so the preview and label lookups below
	        // use them.
	        resources=ThemeUtils.getThemeResources(this, packageName);
	    }
	    int drawableId=ThemeUtils.getThemePreviewImage(resources, type, packageName);
	    if(drawableId==0){
	        apkIcon.setImageResource(R.drawable.default_image);
	    }else{
	        // On Froyo and newer the image is set by an android.resource URI with the preview id;
	        // older versions load the drawable, and an OutOfMemoryError there is only logged,
	        // leaving the previous image.
	        if (ThemeUtils.isFroyoOrNewer()) {
	            apkIcon.setImageURI(Uri.parse("android.resource://"+packageName+"/"+drawableId));
	        }else {
	            try {
	                apkIcon.setImageDrawable(ThemeUtils.getThemeResources(this, packageName).getDrawable(drawableId));
	            } catch (OutOfMemoryError e) {
	                Log.e(TAG,"out of memory "+e);            
	            }
	        }
	    }
	    int labelId=ThemeUtils.getLabelResId(this, packageName);
	    // Without a label id the app name is shown; otherwise a prefix string is joined to the
	    // theme's own label.
	    if(labelId==0){
	        apkName.setText(R.string.app_name);
	    }else{
	    	String pkg_name_str = this.getString(R.string.theme_setting_package_lable) ;
	        apkName.setText(pkg_name_str + ThemeUtils.getThemeResources(this, packageName).getString(labelId));
	    }
	    apkType.setText(getThemeTypeName(type));
	    item.setOnClickListener(new ThemeTypeClickListener(this, type));
	}
	/**
	 * Types other than the three handled cases give an empty string.
	 */
	private String getThemeTypeName(ThemeType type){
		String typeStr = "";
		switch(type){
			case APP_THEME:
				typeStr = this.getString(R.string.app_theme_name);
				break;
			case WIDGET_THEME:
				typeStr = this.getString(R.string.widget_theme_name);
				break;
			case DYNAMIC_THEME:
				typeStr = this.getString(R.string.dynamic_theme_name);
				break;
			default:
				break;
		}
		return typeStr;
	}
	
	/**
	 * Rebuilds the list only when themeListLayout is set: one row per type, a divider between rows
	 * and a footer after the last; with three types this adds row, divider, row, divider, row,
	 * footer.
	 */
	private void refreshThemeList(){
	    if(themeListLayout !=null){
	        themeListLayout.removeAllViews();
	        
	        for(int i =0;i<themeTypes.size();i++){
	            View item = this.createThemeItemView(themeTypes.get(i));
                // Height 0 with weight 1 makes the rows and the footer share the remaining height
                // evenly.
                TableRow.LayoutParams params= new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,0);
                params.weight=1;
	            themeListLayout.addView(item, params);
	            if (i != themeTypes.size() - 1){
	                View divider = this.createDividerView();
	                themeListLayout.addView(divider);
	            } else {
                	View footerView = createFooterView();
                    themeListLayout.addView(footerView, params);
                }
	        }
	        themeListLayout.invalidate();
	    }
	}
	
	private View createFooterView(){
		return inflater.inflate(R.layout.theme_setting_footer_logo, null);
	}
	
	private View createDividerView(){
		return inflater.inflate(R.layout.theme_setting_divider, null);
	}
	
	private void refreshSections() {
		bindThemeItem(ThemeType.APP_THEME,appThemeLayout);
		bindThemeItem(ThemeType.WIDGET_THEME,widgetThemeLayout);
		bindThemeItem(ThemeType.DYNAMIC_THEME,dynamicThemeLayout);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK rebuilds the list; every other result is only passed on to
        // the superclass.
        switch (requestCode){  
            case 1:
                if (resultCode == Activity.RESULT_OK){
                    refreshThemeList();
                }
                break;  
            default:  
                break;
        }  
        super.onActivityResult(requestCode, resultCode, data);
    }
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_image) {
			startActivity(new Intent(ThemeSettingActivity.this,ThemeManagerActivity.class));
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.theme_setting_layout2);
		appThemeLayout = (LinearLayout)findViewById(R.id.app_theme_setting);
		widgetThemeLayout = (LinearLayout)findViewById(R.id.widget_theme_setting);
		dynamicThemeLayout = (LinearLayout)findViewById(R.id.dynamic_theme_setting);
		rightImage = (ImageView) findViewById(R.id.right_image);
		rightImage.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.title_content);
		titleView.setText(R.string.theme_setting_str);
		rightImage.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		refreshSections();
		super.onResume();
	}
}
