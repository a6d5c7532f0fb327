/*
 * Shows one topic's groups as a row of title radio buttons above a ViewPager of TopicListFragment
 * pages, and keeps the selected title, the focused title and the current page in step. onCreate
 * reads the topic id from the "ztid" extra and starts LoadThread, which fetches the groups off the
 * main thread and posts the reply to MessageHandler. MessageHandler parses the reply into ztGroups
 * and calls showTopicGroups, which builds the buttons (initTitle) and then the pages (setupPager).
 * After that, checking, clicking or focusing a title and paging the pager all go through
 * selectTitle, and D-pad key events switch upPressed, which decides whether a page's first item
 * may change the selected title.
 */
package com.mj.tv.appstore.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.FragmentListAdapter;
import com.mj.tv.appstore.adapter.TopicAdapter;
import com.mj.tv.appstore.activity.usercenter.TopicListFragment;
import com.mj.tv.appstore.util.AppActivityManager;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.pojo.TopicsRes;
import com.mj.tv.appstore.pojo.Ztgroup;
import com.mj.tv.appstore.view.StrokeTextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TwoPageActivtiy extends BaseActivity implements TopicAdapter.FirstItemListener{
	private Intent intent;
	public ViewPager viewPager;
	private FragmentListAdapter titleAdapter;
	/**
	 * This instance's title row; onDestroy clears and nulls it.
	 */
	public RadioGroup titleRadioGroup;
	private HorizontalScrollView titleScrollView;
	// 专题组名view 
	private StrokeTextView titleView;
	private LinearLayout rootLayout;
	public RadioButton[] titleButtons;
	private List<Bundle> pageArgs ;
	private List<Class> pageClasses ;
	private String otherApkType;
	private String apkType;
	private String ztId;
	private List<Ztgroup> ztGroups;
	private List<Fragment> fragments = new ArrayList<>();
	private LoadThread loadThread;
	private String result;
	private TopicsRes topics;
	/**
	 * Horizontal distance in pixels that selectTitle and setupPager have scrolled the title bar
	 * through their own smoothScrollBy calls. Only those two methods change it, so it matches the
	 * bar's scroll position only while nothing else scrolls the bar.
	 */
	private int offset = 0;
	private int scrollWidth = 0;
	/**
	 * Written by TitleFocusListener and read by onKeyDown, so pressing DOWN can mark the title
	 * that last held focus.
	 */
	private int focusedIndex= 0;//保存默认焦点的一级菜单位置
    private MessageHandler handler;

	/**
	 * The handler is created before loadTopicData starts the thread, because LoadThread.run posts
	 * to it. It is created here on the main thread, so handleMessage and the view work it triggers
	 * run on the UI thread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)   {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_two_page);
		AppActivityManager.getInstance().addActivity(new SoftReference<>(this));

		topics = (TopicsRes) getIntent().getSerializableExtra("topics");
		otherApkType=getIntent().getStringExtra("otherApkType");
		apkType= (String) PreferenceUtil.get(getApplication(), "apk_type", "");
		viewPager = (ViewPager) findViewById(R.id.vp_course_datails_viewpager);
		titleView = (StrokeTextView) findViewById(R.id.tv_Course_Datails_Title);
		rootLayout = (LinearLayout) findViewById(R.id.ll_course_datails_activity);
        titleRadioGroup = (RadioGroup) findViewById(R.id.rg_course_datails_title);
		// 获取滚动条
		titleScrollView = ((HorizontalScrollView) findViewById(R.id.hs_course_title_h_sv));
        handler = new MessageHandler();
		loadThread=new LoadThread();
		loadTopicData();
	}

	/**
	 * 加载专题组数据
	 */
	private void loadTopicData() {
		intent = getIntent();
		ztId = intent.getStringExtra("ztid");
		// With no topic id the thread is never started, so the title row and the pager stay empty
		// and no toast appears.
		if (TextUtils.isEmpty(ztId)) {
			System.out.println("专题id：为空");
			return;
		}
		loadThread.start();
	}

	/**
	 * 显示专题组标题和页
	 */
	private void showTopicGroups() {
		// Runs on the UI thread from MessageHandler. The title text always comes from the first
		// group, whichever group is selected later.
		if (ztGroups != null && ztGroups.size() > 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(ztGroups.get(0).getGroup_title());
			// RGB_565 stores 2 bytes per pixel instead of 4. Together with skipping the memory and
			// disk caches, the background decode is kept small and is redone on every load.
			RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
			Glide.with(getApplicationContext()).asDrawable()
					.apply(options)
					.load(R.drawable.app_new_bg)
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(new SimpleTarget(){
						@Override
						@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
						public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
							applyBackground((Drawable) resource, transition);
						}

						@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
						public void applyBackground(@NonNull Drawable bg, @Nullable Transition<? super Drawable> transition) {
							// 将加载的图片设为根布局背景
							rootLayout.setBackground(bg);
						};
					});
			// initTitle must run first, because setupPager sizes the pages by titleButtons and
			// indexes ztGroups with the same positions.
			initTitle();
			setupPager();
		} else {
			titleView.setVisibility(View.GONE);
			Toast.makeText(TwoPageActivtiy.this, R.string._data_is_null, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 加载专题课程列表页
	 */
	private void setupPager() {
		if (pageArgs == null) {
			pageArgs = new ArrayList<>();
			pageArgs.clear();
		}
		// One argument Bundle is built per title button, so page i always describes
		// ztGroups.get(i). gradeId comes from the "topics" extra, and channelType comes from
		// preferences at this moment.
		for (int i = 0; i < titleButtons.length; i++) {
			Bundle bundle = new Bundle();
			bundle.putInt("position", i);
			bundle.putSerializable("ztgroup", ztGroups.get(i));
			bundle.putString("gradeId", topics.getGrades().getId());
			bundle.putString("authority", appInfo.getAuthority());
			bundle.putSerializable("apkType", apkType);
			bundle.putSerializable("channelType", (String) PreferenceUtil.get(getApplication(), "channel_type", ""));
			pageArgs.add(bundle);
		}

		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				try {
					// A new fragment is created on every call and gets the Bundle for its
					// position. A reflection failure makes the method return null.
					SoftReference<Fragment> topicListFragment = new SoftReference<>(TopicListFragment.class.newInstance());
					topicListFragment.get().setArguments(pageArgs.get(position));
					return topicListFragment.get();
				} catch (InstantiationException | IllegalAccessException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public int getCount() {
				return pageArgs.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// 仅此类型销毁页面，其余保留
				if (!TextUtils.isEmpty(apkType) && apkType.equals("cz_kb_zs")) {
					super.destroyItem(container, position, object);
				}
			}
		});

		viewPager.addOnPageChangeListener(new PageChangeListener());
		// Up to 3 pages on each side of the current one are kept alive, so nearby groups do not
		// reload while the user is paging.
		viewPager.setOffscreenPageLimit(3);

		// Selects the group whose zhztinfoid equals the requested topic id. If none matches, every
		// button is unchecked here, including button 0 that initTitle checked.
		for (int i = 0; i < ztGroups.size(); i++) {
			if (ztGroups.get(i).getZhztinfoid().equals(ztId)) {
				titleButtons[i].setChecked(true);
				titleButtons[i].requestFocus();
				viewPager.setCurrentItem(i);
				RadioButton r_button = titleButtons[i];

				scrollWidth = titleScrollView.getWidth();

				// Scrolls just far enough to show the button. Example: with scrollWidth 1000,
				// offset 0 and right edge 1200, the bar scrolls by 200 and offset becomes 200.
				// Later, with left edge 150, offset 200 > 150, so it scrolls by -50 and offset
				// becomes 150.
				if (scrollWidth + offset < r_button.getRight()) {
					titleScrollView.smoothScrollBy((r_button.getRight() - (scrollWidth + offset)), 0);
					offset += (r_button.getRight() - (scrollWidth + offset));
				}
				if (offset > r_button.getLeft()) {
					titleScrollView.smoothScrollBy((r_button.getLeft() - offset), 0);
					offset += (r_button.getLeft() - offset);
				}
			} else {
				titleButtons[i].setChecked(false);
			}
		}
	}

	/**
	 * 初始化焦点一级菜单
	 */
    private int selectedIndex=0;
	/**
	 * Builds one RadioButton per group into titleRadioGroup and registers the check listener
	 * before checking button 0. That check therefore already runs selectTitle, at a time when the
	 * pager has no adapter yet.
	 */
	private void initTitle() {
		titleButtons = new RadioButton[ztGroups.size()];
		for (int i = 0; i < ztGroups.size(); i++) {
			titleButtons[i] = (RadioButton) LayoutInflater.from(getApplicationContext()).inflate(R.layout.radio_button_course, null);
			// Ids are consecutive from a fixed base, so each listener can map a checked or focused
			// view back to its index by comparing ids.
			titleButtons[i].setId(559240 + i);
			titleButtons[i].setText(ztGroups.get(i).getZhztinfo_title());
			titleButtons[i].setNextFocusDownId(1638);

			// setTextSize takes sp, so the pixel dimension is scaled by 160/densityDpi. Example:
			// 48 px at densityDpi 320 gives 24, which at density 2 and default font scale is drawn
			// 48 px tall again.
			titleButtons[i].setTextSize((getResources().getDimension(R.dimen.w_32))*DisplayMetrics.DENSITY_DEFAULT/densityDpi);
			titleButtons[i].setOnFocusChangeListener(new TitleFocusListener());
			titleButtons[i].setOnClickListener(new TitleClickListener(i));

			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 30, 0);
			titleRadioGroup.addView(titleButtons[i], params);
		}
		// Besides selecting the checked title, on device types containing "PAD" or "PHONE" this
		// gives the checked button the highlight background and clears it from all the others.
		titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < titleButtons.length; i++) {
					if (titleButtons[i].getId() == checkedId) {
						Log.d("TAGtitleRBs", checkedId + "|" + i + "|" + titleButtons[i].getId());
						selectTitle(titleButtons[i]);
						if (DeviceUtils.getDeviceType(getApplicationContext()).contains("PAD")||DeviceUtils.getDeviceType(getApplicationContext()).contains("PHONE")) {
							titleButtons[i].setBackgroundResource(R.drawable.head_title_radio_bg);
						}
						continue;
					}if (DeviceUtils.getDeviceType(getApplicationContext()).contains("PAD")||DeviceUtils.getDeviceType(getApplicationContext()).contains("PHONE")) {
						titleButtons[i].setBackgroundResource(0);
					}
				}
			}
		});
		titleButtons[0].setChecked(true);
		titleButtons[0].setFocusable(true);
	}

	/**
	 * 选中指定的菜单选项
	 */
	public void selectTitle(RadioButton titleRadioButton) {
		// Checking, focusing and setCurrentItem can each call back into this method through the
		// listeners. A repeat call for the same button changes no check state or page, and once
		// offset is updated it scrolls nothing more if the button fits in the bar.
		for (int i = 0; i < titleButtons.length; i++) {
			if (titleButtons[i].getId() == titleRadioButton.getId()) {
				titleButtons[i].setChecked(true);
				titleButtons[i].requestFocus();
				viewPager.setCurrentItem(i);
				selectedIndex=i;

				RadioButton r_button = titleButtons[i];
				scrollWidth = titleScrollView.getWidth();
				if (scrollWidth + offset < r_button.getRight()) {
					titleScrollView.smoothScrollBy(
							(r_button.getRight() - (scrollWidth + offset)), 0);
					offset += (r_button.getRight() - (scrollWidth + offset));
				}
				if (offset > r_button.getLeft()) {
					titleScrollView.smoothScrollBy((r_button.getLeft() - offset), 0);
					offset += (r_button.getLeft() - offset);
				}
			} else {
				titleButtons[i].setChecked(false);
			}
		}
	}


	/**
	 * True only between a DPAD_UP key press and the next DOWN, LEFT or RIGHT key event.
	 * onFirstItemFocused reads it.
	 */
	private boolean upPressed = false;

	  @Override
	   public void onFirstItemFocused(int position){
		  if (upPressed) {
			  selectTitle(titleButtons[position]);
		  }
	  }
	/**
	 * 监听上右下左移动
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:

			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:

			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			upPressed = false;

			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			upPressed = false;
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 监听上右下左移动
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: // 处理上下左右移动事件
			upPressed = true;

			break;
		case KeyEvent.KEYCODE_DPAD_DOWN: // 向下
			// Before focus leaves the title row, the last focused title gets the chosen background
			// so the row still shows the active group.
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				if (titleButtons != null && titleButtons.length > 0&&focusedIndex!=(-1))
				{
					titleButtons[focusedIndex].setBackgroundResource(R.drawable.head_title_choose_bg);//保持一级菜单位状态
				}
				upPressed = false;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			upPressed = false;
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			upPressed = false;
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// When the "extern" extra is set, this screen opens MainActivity first, passing on the
		// channel, apk type and free flag from its own intent, and then finishes.
		boolean extern = getIntent().getBooleanExtra("extern", false);
		if (extern) {
			Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
			mainIntent.putExtra("channelType", getIntent().getStringExtra("channelType"));
			mainIntent.putExtra("apkType", getIntent().getStringExtra("apkType"));
			mainIntent.putExtra("isFree", getIntent().getBooleanExtra("isFree", false));
			mainIntent.putExtra("packageName", getPackageName());
			startActivity(mainIntent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	protected void onDestroy() {
		// Removing pending messages stops a queued reply from reaching MessageHandler. LoadThread
		// is only dereferenced and not stopped, so a reply posted later is caught by the
		// isDestroyed check in the handler.
		super.onDestroy();
		rootLayout.setBackground(null);
		rootLayout.setBackgroundResource(0);
		if (titleButtons != null) {
			titleButtons = null;
		}
		if (titleRadioGroup != null) {
			titleRadioGroup.removeAllViews();
			titleRadioGroup = null;
		}
		if (ztGroups != null) {
			ztGroups.clear();
			ztGroups = null;
		}
		if (pageArgs != null) {
			pageArgs.clear();
			pageArgs = null;
		}
		if (pageClasses != null) {
			pageClasses.clear();
			pageClasses = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (fragments != null) {
			fragments.clear();
			fragments = null;
		}
		if (loadThread != null) {
			loadThread = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int curPage) {
			// Moving the pager by swiping or D-pad selects the matching title, which scrolls the
			// title bar to it.
			for (int i = 0 ; i < titleButtons.length ; i++ ) {
				if (curPage == i) {
					selectTitle(titleButtons[i]); 
				}
			}
		}
	}

	private class TitleClickListener implements View.OnClickListener {

		private int number;

		public TitleClickListener(int number) {
			this.number = number;
		}

		@Override
		public void onClick(View v) {
			selectTitle(titleButtons[number]);
		}
	}

	private class TitleFocusListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Once onDestroy has nulled titleButtons, focus events do nothing. Otherwise the
			// focused title is highlighted, selected and stored in focusedIndex, and every other
			// title loses its background.
			if (titleButtons != null && hasFocus) {
				int checkedID = titleRadioGroup.getCheckedRadioButtonId();
				Log.d("checkedID", checkedID + "|");
				for (int i = 0; i < titleButtons.length; i++) {
					if (titleButtons[i].getId() == v.getId()) {
						titleButtons[i].setBackgroundResource(R.drawable.head_title_radio_bg);
						Log.d("TAGtitleRBs", v.getId() + "|" + i + "|" + titleButtons[i].getId());
						selectTitle(titleButtons[i]);
						focusedIndex=i;//保存一级菜单当前为位置
						continue;
					}
					titleButtons[i].setBackgroundResource(0);
				}
			}
		}
	}

	/**
	 * 加载数据网络数据线程
	 */
	private class LoadThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Runs on the worker thread. Its only link back to the UI is the message posted to
			// handler, which carries the raw reply with code 200.
			result = ApiClient.getTopicGroups(ztId,otherApkType,appInfo.getAuthority());
			handler.obtainMessage(200, result).sendToTarget();
		}
	}

	/**
	 * 处理获取到的专题数据
	 */
	private class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only code 200, the reply from LoadThread, is handled. A parse error still calls
			// showTopicGroups, which shows the no-data toast when ztGroups is null or empty.
			switch (msg.what) {
			case 200:
				// An empty body, or the literal text "null", is treated as no data: nothing is
				// shown and no toast appears. A body that is no JSON array shows the no-data toast.
				// A reply that arrives after the screen is destroyed is dropped.
				if (!isDestroyed() && !TextUtils.isEmpty((String) msg.obj) &&
						!"null".equals(msg.obj)) {
					try {
						JSONArray array = new JSONArray((String) msg.obj);
						ztGroups = new ArrayList<Ztgroup>();
						for (int i = 0; i < array.length(); i++) {
							Ztgroup group = JsonParser.fromJson(array.getString(i),Ztgroup.class);
							ztGroups.add(group);
						}

						showTopicGroups();
					} catch (JSONException e) {
						e.printStackTrace();
						showTopicGroups();
					}
				}
				break;
			}
		}
	}
}
