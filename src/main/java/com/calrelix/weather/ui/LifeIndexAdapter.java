/*
 * Renders each life index item as a list row with an icon, a title and a description. The item's
 * type picks which themed image name the fragment's ThemeProvider loads into the icon.
 */
package com.calrelix.weather.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelix.weather.R;

import java.util.List;

class LifeIndexAdapter extends ArrayAdapter<LifeIndexItem> {

    final LifeStyleFragment fragment;
    private Context context;

    public LifeIndexAdapter(LifeStyleFragment fragment, Context context, List itemList) {
        super(context, 0, itemList);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and does not use convertView, so no state carries over
        // between positions.
        View v = LayoutInflater.from(context).inflate(R.layout.life_index_detail, null);
        ImageView lifeImage = (ImageView) v.findViewById(R.id.life_img);
        TextView lifeTitle = (TextView) v.findViewById(R.id.life_title);
        TextView lifeDesc = (TextView) v.findViewById(R.id.life_desc);
        LifeIndexItem lifeIndex = getItem(position);
        // Types 1 to 6 are the weather index rows and types 7 and 8 are the sun rows built by
        // LifeStylePagerAdapter. For any other type the icon is left as it was inflated, and the
        // title and description are still set.
        switch (lifeIndex.getType()) {
            case 1:
                fragment.statistics.setImage(lifeImage, null, "point_chuanyi");
                break;
            case 2:
                fragment.statistics.setImage(lifeImage, null, "point_xiche");
                break;
            case 3:
                fragment.statistics.setImage(lifeImage, null, "point_lvyou");
                break;
            case 4:
                fragment.statistics.setImage(lifeImage, null, "point_shushidu");
                break;
            case 5:
                fragment.statistics.setImage(lifeImage, null, "point_chenlian");
                break;
            case 6:
                fragment.statistics.setImage(lifeImage, null, "point_liangshai");
                break;
            case 7:
                fragment.statistics.setImage(lifeImage, null, "sun_rise");
                break;
            case 8:
                fragment.statistics.setImage(lifeImage, null, "sun_set");
                break;
            default:
                break;
        }
        // Title and description come straight from the item, so a null description from missing
        // weather data is passed to setText as it is.
        lifeTitle.setText(lifeIndex.getTitle());
        lifeDesc.setText(lifeIndex.getDescription());
        return v;
    }

}
