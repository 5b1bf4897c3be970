/*
 * Lets the user pick a city for a location-based catalog and hands the pick back to the caller as
 * a result. onCreate reads the CatalogItem passed as "data" and restores the saved choice through
 * LBSUtils. It then fills the title, the current-location header and the city list, and scrolls to
 * the saved city. A tap on a list row or on the located-city header goes through
 * updatedChoosedLocation. That method rewrites the catalog from the picked LBSItem, saves the pick
 * and sets RESULT_OK with "catalog" and "sameId" extras before the screen finishes.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.lbs.LBSCityItemHolder;
import com.ixnevex.newsmodule.adaptor.lbs.LBSCityListAdaptor;
import com.ixnevex.newsmodule.adaptor.lbs.LBSGroupTitleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.model.LBSItem;
import com.ixnevex.reslib.util.LBSUtils;

import java.util.List;

public class LBSCityListChooseActivity extends BaseBackActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_lbslocation_choosestate;
    }

    CatalogItem catalogItem;

    LBSGroupTitleHolder currentLocationGroupTitleHolder;

    LBSCityItemHolder currentLocationCityTitleHolder;

    ListView lbsCityList;

    LBSGroupTitleHolder otherCityListTitleHolder;

    List<LBSItem> lbsItems;

    /**
     * First entry of the catalog's LBS list, used as the fallback whenever no saved or located
     * city matches; onCreate reads it with get(0), so the list must have at least one entry.
     */
    LBSItem defaultNone;

    /**
     * Holds the saved choice loaded in onCreate. setDefaultChoosed may replace it with the
     * matching list entry or with defaultNone, and it stays null only when nothing was saved and
     * the located city matched.
     */
    LBSItem lastChoosedItem;

    public int choosedIndex = -1;

    String lastId;

    /**
     * Adapter index of the previously chosen city, or -1 when none matched; it drives the delayed
     * scroll and lets onItemClick skip re-saving the same row.
     */
    int lastIndex = -1;

    LBSCityListAdaptor adaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catalogItem = getIntent().getParcelableExtra("data");
        lastId = catalogItem.getCatid();
        currentLocationGroupTitleHolder = new LBSGroupTitleHolder(findViewById(R.id.currentLocationGroupTitle));
        currentLocationCityTitleHolder = new LBSCityItemHolder(findViewById(R.id.currentLocationCityTitle));
        otherCityListTitleHolder = new LBSGroupTitleHolder(findViewById(
                R.id.otherCityListTitle));
        lbsCityList = (ListView) Utility.findViewById(getWindow(), R.id.lbsCityList);
        currentLocationGroupTitleHolder.locationGroupTitle.setText(R.string.lbscurrentlocation_title);
        adaptor = new LBSCityListAdaptor(this);
        // Saved choice for this catalog, keyed by the navigate id of the catalog's current LBS
        // item; null when none was stored.
        lastChoosedItem = LBSUtils.getChoosedLBSItemData(this, catalogItem.getLbsItem().getNavigateId());
        lbsItems = catalogItem.getLbsItemList();
        defaultNone = catalogItem.getLbsItemList().get(0);
        // The title and header run before setDefaultChoosed because both branch on whether a saved
        // choice exists, and setDefaultChoosed can hide that by filling in defaultNone.
        setChoosedTitles();
        showLocationHeaderTitle();
        setDefaultChoosed();
        adaptor.lastChooseItem = lastChoosedItem;
        // Finds the row whose city name equals the chosen one. The loop does nothing when no
        // choice is set, and it records the city nid that updatedChoosedLocation later compares
        // against.
        for (int i = 0; lastChoosedItem != null && i < lbsItems.size(); i++) {
            LBSItem lbsItem = lbsItems.get(i);
            if (!lbsItem.getCity_name().equals(lastChoosedItem.getCity_name())) {
                continue;
            } else {
                lastIndex = i; // 要滑动的位置
                lastChoosedItemCity_nid = lastChoosedItem.getCity_nid();
                break;
            }
        }
        adaptor.setListContentData(lbsItems);
        lbsCityList.setAdapter(adaptor);
        if (lastIndex != -1) {
            // Scrolls after 350 ms so the list has laid out its rows first; the isFinish check
            // skips the scroll if the screen closed in the meantime.
            lbsCityList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinish) {
                        lbsCityList.smoothScrollToPosition(lastIndex);
                    }
                }
            }, 350);
        }
        lbsCityList.setOnItemClickListener(this);
        otherCityListTitleHolder.locationGroupTitle.setText(R.string.lbschooseotherlocation);
    }

    /**
     * Picks the choice the list highlights. A saved choice is swapped for the equal-named list
     * entry, or for defaultNone when none matches. With no saved choice, defaultNone is used when
     * there is no location or the located city isn't in the list; otherwise the value stays null.
     */
    protected void setDefaultChoosed() {
        if (lastChoosedItem == null) {
            if (AppFactoryGlobalConfig.locationAddress != null) {
                String cityName = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress,
                        catalogItem.getLbs_ide());
                LBSItem matched = LBSItem.matchCityFromList(lbsItems, cityName);
                if (matched == null) {
                    lastChoosedItem = defaultNone;
                }
            } else {
                lastChoosedItem = defaultNone;
            }
        } else {
            LBSItem matched = LBSItem.matchCityFromList(lbsItems, lastChoosedItem.getCity_name());
            if (matched == null) {
                lastChoosedItem = defaultNone;
            } else {
                lastChoosedItem = matched;
            }
        }
    }

    /**
     * Builds the title as the fixed prefix plus a city name. The name is the matched saved city,
     * or the located city when nothing was saved, or defaultNone's name when no match is found.
     */
    protected void setChoosedTitles() {
        String current_location_navigate_title = getResources().getString(R.string.current_location_navigate_title);
        if (lastChoosedItem == null) {
            if (AppFactoryGlobalConfig.locationAddress != null) {
                String cityName = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress,
                        catalogItem.getLbs_ide());
                LBSItem matched = LBSItem.matchCityFromList(lbsItems, cityName);
                if (matched != null) {
                    current_location_navigate_title = current_location_navigate_title.concat(matched.getName());
                } else {
                    current_location_navigate_title = current_location_navigate_title.concat(defaultNone.getName());
                }
            } else {
                current_location_navigate_title = current_location_navigate_title.concat(defaultNone.getName());
            }
        } else {
            LBSItem matched = LBSItem.matchCityFromList(lbsItems, lastChoosedItem.getCity_name());
            if (matched == null) {
                current_location_navigate_title = current_location_navigate_title + defaultNone.getName();
            } else {
                current_location_navigate_title = current_location_navigate_title + matched.getName();
            }
        }
        setTitle(current_location_navigate_title);
    }

    /**
     * Only a located city that appears in the list makes the header clickable. It is shown as
     * chosen when no saved choice exists and as a plain address otherwise; noneLocation is shown
     * when there is no address or no match.
     */
    protected void showLocationHeaderTitle() {
        if (AppFactoryGlobalConfig.locationAddress != null) {
            String cityName = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress,
                    catalogItem.getLbs_ide());
            LBSItem matched = LBSItem.matchCityFromList(lbsItems, cityName);
            if (matched != null) {
                currentLocationCityTitleHolder.rootView.setOnClickListener(this);
                if (lastChoosedItem == null) {
                    currentLocationCityTitleHolder.showLocationAddrssAndChoosed(cityName);
                } else {
                    currentLocationCityTitleHolder.showLocationAddrss(cityName);
                }
            } else {
                currentLocationCityTitleHolder.noneLocation();
            }
        } else {
            currentLocationCityTitleHolder.noneLocation();
        }
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    public void onClick(View v) {
        // Clears any saved choice first. updatedChoosedLocation then saves the located city, and
        // this method deletes the entry stored under that city's navigate id again, while the
        // result set on the intent is kept.
        LBSItem tempLastChoosed = LBSUtils
                .getChoosedLBSItemData(this, catalogItem.getLbsItem().getNavigateId());
        if (tempLastChoosed != null) {
            LBSUtils.deleteChoosedLBSItemData(this, tempLastChoosed.getNavigateId());
        }
        adaptor.lastChooseItem = null;
        String cityName = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, catalogItem.getLbs_ide());
        LBSItem matched = LBSItem.matchCityFromList(lbsItems, cityName);
        if (matched != null) {
            currentActionChoosed = matched;
        }
        updatedChoosedLocation();
        if (matched != null && currentActionChoosed != null) {
            LBSUtils.deleteChoosedLBSItemData(this, currentActionChoosed.getNavigateId());
        }
        finish();
    }

    LBSItem currentActionChoosed;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so they are subtracted to get the adapter index:
        // with one header, position 3 maps to item 2.
        choosedIndex = position - lbsCityList.getHeaderViewsCount();
        LBSItem item = adaptor.getItem(choosedIndex);
        currentActionChoosed = item;
        // Tapping the row already chosen finishes without setting a result; when lastIndex is -1,
        // every row counts as a change.
        if (lastIndex != choosedIndex) {
            updatedChoosedLocation();
        }
        finish();
    }

    String lastChoosedItemCity_nid;

    /**
     * Does nothing unless a pick was made. sameId is true only when the new city nid equals the
     * previously chosen one; with no earlier match the compared value is null, so equals gives
     * false. The catalog's type, style, id and name are copied from the pick, the pick is saved,
     * and the caller receives the updated catalog.
     */
    protected void updatedChoosedLocation() {
        if (currentActionChoosed != null) {
            if (lastChoosedItem != null) {
                LBSUtils.deleteChoosedLBSItemData(this, lastChoosedItem.getNavigateId());
            }
            boolean equals = currentActionChoosed.getCity_nid().equals(lastChoosedItemCity_nid);
            catalogItem.setLbsItem(currentActionChoosed);
            catalogItem.setCatalog_type(currentActionChoosed.getCategory());
            catalogItem.setCatalogStyle(currentActionChoosed.getStyle());
            catalogItem.setCatid(currentActionChoosed.getCity_nid());
            catalogItem.setCatname(currentActionChoosed.getName());
            adaptor.lastChooseItem = currentActionChoosed;
            LBSUtils.addOrUpdateChoosedLBSItemData(this, currentActionChoosed);
            getIntent().putExtra("sameId", equals);
            getIntent().putExtra("catalog", catalogItem);
            setResult(RESULT_OK, getIntent());
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
