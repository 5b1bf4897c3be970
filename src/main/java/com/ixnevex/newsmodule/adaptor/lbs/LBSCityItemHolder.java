package com.ixnevex.newsmodule.adaptor.lbs;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;

/**
 * 城市条目: the city name and a mark shown on the chosen city. Used for the located-city header
 * and for each row of the city list.
 */
public class LBSCityItemHolder {
    public View rootView;
    public TextView lbsCityName;
    public View lbsChoosedMark;

    /**
     * The view is either the name TextView itself or a row that contains it.
     */
    public LBSCityItemHolder(View view) {
        rootView = view;
        if (view instanceof TextView) {
            lbsCityName = (TextView) view;
        } else {
            lbsCityName = (TextView) view.findViewById(R.id.lbsCityName);
        }
        // The mark is optional and is null in a layout without that id.
        lbsChoosedMark = view.findViewById(R.id.lbsChoosedMark);
    }

    /**
     * 无定位信息
     */
    public void noneLocation() {
        lbsCityName.setText(R.string.lbs_none_location);
        setChoosed(false);
    }

    public void showLocationAddrss(String city) {
        lbsCityName.setText(city);
        setChoosed(false);
    }

    public void showLocationAddrssAndChoosed(String city) {
        lbsCityName.setText(city);
        setChoosed(true);
    }

    /**
     * With no mark view this does nothing. INVISIBLE keeps the mark's space, so the name does not
     * shift when the choice changes.
     */
    public void setChoosed(boolean choosed) {
        if (lbsChoosedMark != null) {
            lbsChoosedMark.setVisibility(choosed ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
