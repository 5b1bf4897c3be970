package com.ixnevex.reslib.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.reslib.model.LBSItem;
import com.lidroid.xutils.DbUtils;

/**
 * Remembers the city the user chose for each LBS navigate. The choices live in the app database,
 * one LBSItem row per navigateId (its @Id).
 */
public class LBSUtils {

    /**
     * The stored choice for navigateId, or null when there is none or the database fails.
     */
    public static LBSItem getChoosedLBSItemData(Context context, String navigateId) {
        // A null or empty id needs no lookup.
        if (TextUtils.isEmpty(navigateId)) {
            return null;
        }
        try {
            // findById returns null when no row has this id.
            return DbUtils.create(context).findById(LBSItem.class, navigateId);
        } catch (Exception e) {
            // Database errors are logged and treated as no stored choice.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores item as the choice for its navigateId, replacing an earlier one.
     */
    public static void addOrUpdateChoosedLBSItemData(Context context, LBSItem item) {
        // An item without a navigateId has no key to be saved under.
        if (item == null || TextUtils.isEmpty(item.getNavigateId())) {
            return;
        }
        try {
            // saveOrUpdate replaces the row with the same navigateId, so each navigate keeps a
            // single choice.
            DbUtils.create(context).saveOrUpdate(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forgets the choice for navigateId.
     */
    public static void deleteChoosedLBSItemData(Context context, String navigateId) {
        if (TextUtils.isEmpty(navigateId)) {
            return;
        }
        try {
            DbUtils.create(context).deleteById(LBSItem.class, navigateId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
