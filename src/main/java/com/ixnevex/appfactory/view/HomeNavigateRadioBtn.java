/*
 * Builds the icon pair for one bottom-navigation tab: an unchecked and a checked drawable, each
 * scaled to the navigation icon height while keeping the bitmap's aspect ratio. setDefaultState
 * fills them from packaged resources. It resolves local file names to drawable ids or falls back
 * to the default navigation icons. loadUnCheckedImg then replaces them asynchronously from URLs,
 * and it loads the checked image only after the unchecked one has arrived. When there is no
 * checked image, one is built from the unchecked bitmap and setTint receives the server's main
 * color. setUserCenterDrawable and setMoreDrawable fill the pair for the special last tab.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class HomeNavigateRadioBtn extends RadioButtonX {
	/**
	 * Log tag for the image loading callbacks.
	 */
	public final static String TAG = HomeNavigateRadioBtn.class.getSimpleName();

    /**
     * Kept for the AppFactoryGlobalConfig lookups that supply the main color in the tinting paths.
     */
    protected Context context;

	public HomeNavigateRadioBtn(Context context) {
		super(context);
        this.context = context;
	}

	public HomeNavigateRadioBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
	}

	public HomeNavigateRadioBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
        this.context = context;
	}

	/**<p>
	 * 设置默认的未选中状态图和选中状态图
	 *  <br>没有选中状态资源时,使用未选中状态图的副本作为选中状态图,并按主题色着色
	 * </p>
	 * */
    public void setDefaultState(ModuleItem item) {
        // Resource ids take priority over local paths, and only a positive id counts as present.
        // The resource must decode to a BitmapDrawable, or the cast throws.
        if (item.imgNormalResId > 0) {
            BitmapDrawable uncheckedDrawable = (BitmapDrawable) getResources().
                    getDrawable(item.imgNormalResId);
            this.uncheckedDrawable = new BitmapDrawable(getResources(),zoomeBitmap(uncheckedDrawable.getBitmap()));
            if (item.imgPressResId > 0) {
                BitmapDrawable checkedDrawable = (BitmapDrawable) getResources().
                        getDrawable(item.imgPressResId);
                this.checkedDrawable = new BitmapDrawable(getResources(),zoomeBitmap(checkedDrawable.getBitmap()));
                updateEffDrawable();
            } else {
                // Without a pressed resource, the checked image is built from the unchecked bitmap
                // with Bitmap.createBitmap and scaled the same way. setTint then receives the main
                // color and the unchecked text color.
                Drawable checkedDrawable = new BitmapDrawable(getResources(),zoomeBitmap(Bitmap.createBitmap(uncheckedDrawable.getBitmap())));
                this.checkedDrawable = checkedDrawable;
                updateEffDrawable();
                setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor(),
                        uncheckedTextColor);

            }
        } else if (!TextUtils.isEmpty(item.imgNormalLocalPath)) {
            // Local paths are matched to drawable resources by their file name without the
            // extension.
            int normalId = Utility.getResId(context, FileUtil.getFileNameNoSuffix(item.imgNormalLocalPath), "drawable");
            int checkId = Utility.getResId(context, FileUtil.getFileNameNoSuffix(item.imgPressLocalPath), "drawable");
            // Only a positive normal id counts as found. Otherwise both ids are replaced by the
            // default navigation icons, even if the pressed one resolved.
            boolean isResExist = normalId > 0;
            if (!isResExist) {
                normalId = R.drawable.default_navigate_normal;
                checkId = R.drawable.default_navigate_checked;
            }
            // Recurses with an item rebuilt from the resolved ids, keeping the name, URLs and
            // type. normalId is positive at this point.
            setDefaultState(new ModuleItem(item.name, normalId, checkId,item.imgNormalUrl, item.imgPressUrl, item.type));
        } else {
            // With neither a resource id nor a local path, both default navigation icons are used.
            setDefaultState(new ModuleItem(item.name, R.drawable.default_navigate_normal,
                    R.drawable.default_navigate_checked, item.imgNormalUrl, item.imgPressUrl, item.type));
        }
    }

    /**<p>
     * 原图宽/原图高=新图宽/新图高  <br>
     * 计算出上述两个变量后对图片进行放大或者缩小 <br>
     * </p>
     * */
    private Bitmap zoomeBitmap(Bitmap b) {
        // 计算出底部功能按钮图片大小
        float availableHeight;
        if (getCompoundPaddingTop() > 0) {
            availableHeight = (float) getCompoundPaddingTop() / b.getHeight() * b.getWidth();
        } else {
            // 底部导航容器的上下内边距
            int containerPaddingtop = getResources().getDimensionPixelSize(R.dimen.home_table_container_paddingtop);
            int containerPaddingbottom = getResources().getDimensionPixelSize(R.dimen.home_table_container_paddingbottom);
            // 底部功能按钮的高度
            int buttonHeight = getResources().getDimensionPixelSize(R.dimen.home_table_btn_height);

            // 这里计算图片需要填充的高度 = 底部功能按钮的高度 - 容器的paddingtop - 容器的paddingbottom - 底部文字的高度 -imgview跟文字的距离
            availableHeight = (float) (buttonHeight - containerPaddingtop - containerPaddingbottom - Utility.
                    getTextViewHeight(this) - getCompoundDrawablePadding()) / b.getHeight() * b.getWidth();
        }
        // The bitmap is scaled to the home_bottom_navigatbtn_height dimension, and its width
        // follows the aspect ratio. For example, a 48x32 bitmap with a 24 px target gives 24 / 32
        // * 48 = 36, so it becomes 36x24.
        int availableHeightTableBottom = getResources().getDimensionPixelSize(R.dimen.home_bottom_navigatbtn_height);
        float availableWidthTableBottom = (float) availableHeightTableBottom / b.getHeight() * b.getWidth();
        return BitmapUtil.zoomBitmap(b,availableWidthTableBottom,availableHeightTableBottom);
    }

    /**<p>
     * 原图宽/原图高=新图宽/新图高  <br>
     * 计算出上述两个变量后对图片进行放大或者缩小
     * </p>
     * */
    public Bitmap zoomeBitmap4PersonMore(Bitmap b) {
        int containerPaddingtop = getResources().getDimensionPixelSize(R.dimen.home_table_container_paddingtop);
        int containerPaddingbottom = getResources().getDimensionPixelSize(R.dimen.home_table_container_paddingbottom);
        // 底部功能按钮的高度
        int buttonHeight = getResources().getDimensionPixelSize(R.dimen.home_table_btn_height);

        // 这里计算图片需要填充的高度 = 底部功能按钮的高度 - 容器的paddingtop - 容器的paddingbottom - 底部文字的高度 -imgview跟文字的距离
        int availableHeight = buttonHeight - containerPaddingtop - containerPaddingbottom;
        float availableWidth = (float) (availableHeight - Utility.
                getTextViewHeight(this) - getCompoundDrawablePadding()) / b.getHeight() * b.getWidth();
        // Same target as zoomeBitmap: the icon height dimension, with the width kept in
        // proportion. For example, 64x64 with a 24 px target gives 24x24.
        int availableHeightTableBottom = getResources().getDimensionPixelSize(R.dimen.home_bottom_navigatbtn_height);
        float availableWidthTableBottom = (float) availableHeightTableBottom / b.getHeight() * b.getWidth();
        return BitmapUtil.zoomBitmap(b, availableWidthTableBottom, availableHeightTableBottom);
    }

    /**<p>
     * 下载相应图片,返回成功将它设置给未选中状态的图片资源,并回调显示
     * 失败回调显示图片对应的效果图为默认图
     * </p>
     * @param item moudleitem
     */
    public void loadUnCheckedImg(final ModuleItem item) {
		// Loading is asynchronous. Until a callback below replaces them, the drawables set by
		// setDefaultState stay in place.
		ImageLoader.getInstance().loadImage(item.imgNormalUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.d(TAG,"onLoadingFailed:" + s + failReason);
                // On failure the item's resource ids or local paths are used instead.
                // postInvalidate requests a redraw and may be called off the UI thread.
                setDefaultState(item);
                HomeNavigateRadioBtn.this.postInvalidate();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A null bitmap is routed to onLoadingFailed with a null reason, so it falls back
                // the same way.
                if (bitmap != null) {
                    BitmapDrawable uncheckedDrawable = new BitmapDrawable(getResources(), zoomeBitmap(bitmap));
                    HomeNavigateRadioBtn.this.uncheckedDrawable = uncheckedDrawable;
                    Log.d(TAG, "load unchecked res complete");
                    // With no pressed URL, the checked image is derived from the loaded one and
                    // tinted with the main color through Utility.tintDrawable. Otherwise the
                    // pressed image is fetched next, so the two states arrive in sequence.
                    if (TextUtils.isEmpty(item.imgPressUrl)) {
                        Drawable checkedDrawable = new BitmapDrawable(getResources(), zoomeBitmap(Bitmap.createBitmap(uncheckedDrawable.getBitmap())));
                        checkedDrawable = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor(),checkedDrawable);
                        HomeNavigateRadioBtn.this.checkedDrawable = checkedDrawable;
                        updateEffDrawable();
                        setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor(), uncheckedTextColor);
                        HomeNavigateRadioBtn.this.postInvalidate();
                    }else{
                        // uncheckedDrawable is already assigned here, and the failure path of
                        // loadCheckedImg reads it.
                        loadCheckedImg(item);
                    }
                } else {
                    onLoadingFailed(s, view, null);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.d(TAG, "onLoadingCancelled:" + s);
                // A cancelled load is restarted for the same item, with no retry limit.
                loadUnCheckedImg(item);
            }
        });
	}

    /**<p>
     * 	1. 从服务器上下载相应图片<br>
     *  2. 返回成功将它设置给选中状态的图片资源,并回调显示 <br>
     *  3. 失败时使用未选中状态图的副本作为选中状态图,并按主题色着色
     *</p>
     * @param item moudleitem
     * */
private void loadCheckedImg(final ModuleItem item) {
		ImageLoader.getInstance().loadImage(item.imgPressUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.d(TAG, "onLoadingFailed:" + s + failReason);
                // Falls back to the unchecked bitmap assigned just before this load started. It is
                // cast to BitmapDrawable and rescaled, then setTint receives the main color.
                Drawable checkedDrawable = new BitmapDrawable(getResources(), zoomeBitmap(Bitmap.createBitmap(((BitmapDrawable) uncheckedDrawable).getBitmap())));
                HomeNavigateRadioBtn.this.checkedDrawable = checkedDrawable;
                updateEffDrawable();
                setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor(), uncheckedTextColor);
                HomeNavigateRadioBtn.this.postInvalidate();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    BitmapDrawable checkedDrawable = new BitmapDrawable(getResources(), zoomeBitmap(bitmap));
                    HomeNavigateRadioBtn.this.checkedDrawable = checkedDrawable;
                    updateEffDrawable();
                    Log.d(TAG, "load checked res complete");
                } else {
                    // A null bitmap takes the failure fallback, and the redraw below then runs a
                    // second time.
                    onLoadingFailed(s, view, null);
                }
                HomeNavigateRadioBtn.this.postInvalidate();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.d(TAG, "onLoadingCancelled:" + s);
                // Cancellation restarts the pressed-image load for the same item.
                loadCheckedImg(item);
            }
        });
	}


	/**<p>
	 * 将底部导航图片设置为"我的"图标
	 * </p>
	 */
	public void setUserCenterDrawable() {
		// Both "mine" icons are packaged resources scaled with zoomeBitmap4PersonMore. The checked
		// one is its own drawable rather than a tinted derivative, yet setTint still receives the
		// main color.
		BitmapDrawable uncheckedDrawable = (BitmapDrawable) getResources().
				getDrawable(R.drawable.mine_unchecked);
		this.uncheckedDrawable = new BitmapDrawable(getResources(),zoomeBitmap4PersonMore
                (uncheckedDrawable.getBitmap()));
		BitmapDrawable minecheckedDrawable = (BitmapDrawable) getResources().
				getDrawable(R.drawable.mine_checked_red);
		Bitmap bitmap =Bitmap.createBitmap(minecheckedDrawable.getBitmap()) ;
		Drawable checkedDrawable = new BitmapDrawable(getResources(),zoomeBitmap4PersonMore(bitmap));
		this.checkedDrawable = checkedDrawable;
		updateEffDrawable();
 		this.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor(), uncheckedTextColor);

    }

	/**
	 * <p>将底部导航图片设置为"更多"图标</p>
	 */
	public void setMoreDrawable() {
		// Same pattern as setUserCenterDrawable, using the two "more" icons.
		BitmapDrawable uncheckedDrawable = (BitmapDrawable) getResources().
				getDrawable(R.drawable.more_unchecked);
		BitmapDrawable more_checked = (BitmapDrawable) getResources().getDrawable(R.drawable.more_checked);
		this.uncheckedDrawable = new BitmapDrawable(getResources(), zoomeBitmap4PersonMore(uncheckedDrawable.getBitmap()));
		Drawable checkedDrawable = new BitmapDrawable(getResources(),zoomeBitmap4PersonMore(more_checked.getBitmap()));
		this.checkedDrawable = checkedDrawable;
		updateEffDrawable();
        this.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor(), uncheckedTextColor);
    }

}
