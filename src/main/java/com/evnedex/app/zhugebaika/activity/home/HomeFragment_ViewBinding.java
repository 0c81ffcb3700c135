/*
 * Looks up every view the home screen needs from the inflated layout, assigns them to the
 * fragment's fields and wires six clickable views to the fragment's handler methods. The
 * constructor does all lookups and listener setup at once, and unbind() reverses it by nulling the
 * same fields and detaching each listener. The six clickable views are kept in this object's own
 * fields so unbind() can reach them, including the five whose handlers have no matching view field
 * in the fragment. Calls must be constructor first, then unbind() exactly once.
 */
package com.evnedex.app.zhugebaika.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.widget.LooperTextView;
import com.evnedex.app.zhugebaika.widget.TestView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private HomeFragment target;

  /**
   * Each clickable view is held here only so unbind() can remove its listener afterwards.
   */
  private View viewBtnBuyVip;

  /**
   * This view, like the service, more, tips and end-order views below, exists only here; the
   * fragment gets a click callback but no field for it.
   */
  private View viewTvEvaluate;

  private View viewIvService;

  private View viewLlMore;

  private View viewIvTips;

  private View viewBtnEndOrder;

  /**
   * Runs on the UI thread because it touches views; any missing id makes the constructor throw, so
   * the layout must contain every id used here.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class, naming the field in the message.
    target.mIvMsg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'mIvMsg'", ImageView.class);
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
    // The message dot is needed only for visibility changes, so it stays a plain View with no
    // cast.
    target.mVMsgPoint = Utils.findRequiredView(source, R.id.iv_msg_point, "field 'mVMsgPoint'");
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.phoneImage = Utils.findRequiredViewAsType(source, R.id.phone_image, "field 'phoneImage'", ImageView.class);
    target.phoneName = Utils.findRequiredViewAsType(source, R.id.phone_name, "field 'phoneName'", TextView.class);
    target.phoneRam = Utils.findRequiredViewAsType(source, R.id.phone_ram, "field 'phoneRam'", TextView.class);
    target.phonePrice = Utils.findRequiredViewAsType(source, R.id.phone_price, "field 'phonePrice'", TextView.class);
    target.mLooperTextView = Utils.findRequiredViewAsType(source, R.id.loopv_show, "field 'mLooperTextView'", LooperTextView.class);
    target.mLlMainLayout = Utils.findRequiredViewAsType(source, R.id.ll_main_layout, "field 'mLlMainLayout'", LinearLayout.class);
    target.mLlStateLayout = Utils.findRequiredViewAsType(source, R.id.ll_state_layout, "field 'mLlStateLayout'", LinearLayout.class);
    target.mTvDingJinYuFuKuan = Utils.findRequiredViewAsType(source, R.id.tv_dingjin_yufukuan, "field 'mTvDingJinYuFuKuan'", TextView.class);
    target.mTvLatestSendDay = Utils.findRequiredViewAsType(source, R.id.tv_latest_send_day, "field 'mTvLatestSendDay'", TextView.class);
    target.mTvDisplayDay = Utils.findRequiredViewAsType(source, R.id.tv_display_day, "field 'mTvDisplayDay'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_circle_progress, "field 'mTvProgress'", TestView.class);
    // A single lookup serves both the mBtnBuyVip field and the buyVip click handler, so the view
    // is found once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_buy_vip, "field 'mBtnBuyVip' and method 'buyVip'");
    target.mBtnBuyVip = Utils.castView(view, R.id.btn_buy_vip, "field 'mBtnBuyVip'", Button.class);
    viewBtnBuyVip = view;
    // The debouncing listener drops clicks that arrive before it resets on the main thread, so a
    // fast double tap calls buyVip only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyVip();
      }
    });
    // The view is looked up only to attach the listener that calls the fragment's phonePrice()
    // method.
    view = Utils.findRequiredView(source, R.id.tv_evaluate, "method 'phonePrice'");
    viewTvEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phonePrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service, "method 'openService'");
    viewIvService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openService();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more, "method 'choosePhone'");
    viewLlMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tips, "method 'showTips'");
    viewIvTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end_order, "method 'endOrder'");
    viewBtnEndOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A repeated unbind() fails fast here instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding is marked unbound even if a later step fails.
    this.target = null;

    target.mIvMsg = null;
    target.mIvBanner = null;
    target.mVMsgPoint = null;
    target.mLlLoading = null;
    target.mRefreshLayout = null;
    target.phoneImage = null;
    target.phoneName = null;
    target.phoneRam = null;
    target.phonePrice = null;
    target.mLooperTextView = null;
    target.mLlMainLayout = null;
    target.mLlStateLayout = null;
    target.mTvDingJinYuFuKuan = null;
    target.mTvLatestSendDay = null;
    target.mTvDisplayDay = null;
    target.mTvProgress = null;
    target.mBtnBuyVip = null;

    // Listeners are removed so the views no longer hold anonymous classes that reference the
    // fragment.
    viewBtnBuyVip.setOnClickListener(null);
    viewBtnBuyVip = null;
    viewTvEvaluate.setOnClickListener(null);
    viewTvEvaluate = null;
    viewIvService.setOnClickListener(null);
    viewIvService = null;
    viewLlMore.setOnClickListener(null);
    viewLlMore = null;
    viewIvTips.setOnClickListener(null);
    viewIvTips = null;
    viewBtnEndOrder.setOnClickListener(null);
    viewBtnEndOrder = null;
  }
}
