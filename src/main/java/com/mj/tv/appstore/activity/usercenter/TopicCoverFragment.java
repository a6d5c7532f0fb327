/*
 * Shows one topic as a cover panel above a 4-column course grid and, when the stored "days" value
 * is 0 or less, a row of price buttons. initViews reads the topic and request values from the
 * arguments, binds the views and requests course page 1, and every page request also fetches the
 * cover again. Network calls run on plain threads and post the raw reply to handler as what 200,
 * 201 or 202, so all parsing and view changes happen on the thread that owns handler. A course
 * reply whose page reports a next page requests that page, so every page loads in turn without
 * user action. Clicking a course opens AuthPageActivity and clicking a price button starts a
 * PaymentHelper payment.
 */
package com.mj.tv.appstore.activity.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mj.payment.util.JsonParser;
import com.mj.payment.helper.PaymentHelper;
import com.mj.payment.pojo.SetPriceApk;
import com.mj.payment.pojo.SetPriceRes;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.CourseAdapter;
import com.mj.tv.appstore.adapter.TopicsAdapter2;
import com.mj.tv.appstore.activity.AuthPageActivity;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;
import com.mj.tv.appstore.pojo.Coursekind;
import com.mj.tv.appstore.pojo.TopicsRes;
import com.mj.tv.appstore.pojo.Ztgroup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题 大图字幕 长列表
 */
@SuppressLint("InflateParams")
public class TopicCoverFragment extends BaseFragment {

    /**
     * Latest parsed cover reply. The grid's selection listener reads it to decide whether the
     * cover panel may show, and it stays null until a 200 reply parses.
     */
    private TopicsRes topicsRes;
    private CourseAdapter courseAdapter;
    private TopicsAdapter2 productAdapter;
    private GridView coursesGrid;
    private Ztgroup ztgroup;
    /**
     * Last parsed course page. Its hasNext flag decides whether another page is fetched and
     * whether resultList is cleared before the next parse. Its result list is resultList itself,
     * which item clicks index into.
     */
    private Course course;
    private String gradeId;
    private String channelType;
    private String apkType;
    private HorizontalScrollView productScroll;
    private LinearLayout productLayout;
    /**
     * Rebuilt as a new array each time addPriceButtons gets a non-empty list.
     */
    private ImageButton[] productButtons;
    private LinearLayout coverLayout;
    private ImageView coverImage;
    private TextView coverTitle;
    private TextView speakerView;
    private TextView speakerTitleView;
    private TextView classHourView;
    private TextView noteView;
    private View coverDivider;
    private View rootView;

    /**
     * Taken from the arguments; position + 2184 is used as the view id that focus moves to when
     * going up from the price row or the grid.
     */
    private int position;
    /**
     * Sent with every course request; no code in this class changes it.
     */
    private String lastCursor = "-1";
    private String authority;
    private List<CourseResultRes> resultList = new ArrayList<>();

    /**
     * Receives every network reply on the main thread. what 200 carries the topic cover, 201 a
     * page of courses and 202 the price list. msg.obj is the raw response string and may be empty.
     * Replies that arrive after the fragment's view is gone are dropped.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void handleMessage(Message msg) {
            if (getView() == null) {
                return;
            }
            String result = (String) msg.obj;
            switch (msg.what) {
                case 200:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        topicsRes = JsonParser.fromJson((String) msg.obj, TopicsRes.class);
                        // A cover with if_cover other than 1 leaves the panel at whatever
                        // visibility it already has.
                        if (topicsRes != null && topicsRes.getIf_cover() == 1) {
                            coverLayout.setVisibility(View.VISIBLE);
                            coverDivider.setVisibility(View.VISIBLE);
                            loadImage(coverImage, topicsRes.getPic_cover());
                            coverTitle.setText(topicsRes.getTitle());
                            speakerView.setText("主讲：" + topicsRes.getSpeaker());
                            speakerTitleView.setText("职称：" + topicsRes.getSpeaker_title());
                            classHourView.setText("课时：" + topicsRes.getClass_hour());
                            noteView.setText("简介：" + topicsRes.getNote());
                        }
                    }
                    break;
                case 201:
                    parseCourses(result);
                    // With three pages, the replies for pages 1 and 2 each request the following
                    // page, and page 3 reports no next page, which ends the chain.
                    if (course != null && course.isHasNext()) {
                        loadPage(course.getNextPage() + "", 201);
                    }
                    break;
                case 202:
                    bindSetPrices(result);
                    break;
            }
        }

        // Pages accumulate in resultList, reset only when the previous course had no next page;
        // each page rebuilds the adapter over the whole list. A JSON error leaves the grid as it
        // was.
        private void parseCourses(String result) {
            if (!TextUtils.isEmpty(result)) {
                // On the first reply course is null, so nothing is cleared. When initViews runs
                // again for a new view, course still holds the last page of the finished chain
                // with hasNext false, so the old rows are cleared and not shown twice.
                if (course != null && !course.isHasNext()) {
                    resultList.clear();
                }
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    course = JsonParser.fromJson(result, Course.class);
                    if (object.has("result")) {
                        List<CourseResultRes> list = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(object.getString("result"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is parsed twice: once whole, then its coursekind object
                            // on its own, which replaces the kind only when that object has a
                            // kindname.
                            CourseResultRes courseResultRes = JsonParser.fromJson(jsonArray.get(i).toString(),
                                    CourseResultRes.class);
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            JSONObject kindObj = jsonObject.optJSONObject("coursekind");
                            if (kindObj != null && kindObj.has("kindname")) {
                                courseResultRes.setCoursekind(JsonParser.fromJson(kindObj.toString(),
                                        Coursekind.class));
                            }
                            list.add(courseResultRes);
                        }
                        resultList.addAll(list);
                        // The accumulated list is passed, not just this page, so the new adapter
                        // shows every page loaded so far.
                        course.setResultRes(resultList);
                        // A new adapter is built for each page, and selection -1 leaves no item
                        // highlighted until the grid reports a selection.
                        courseAdapter = new CourseAdapter(getContext(), course);
                        // Four columns means positions 0 to 3 form the first row, which the
                        // selection listener relies on.
                        coursesGrid.setNumColumns(4);
                        coursesGrid.setAdapter(courseAdapter);
                        courseAdapter.setSelectedPosition(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_two_page_01;
    }

    @Override
    protected void initViews(View view) {
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            gradeId = getArguments().getString("gradeId");
            ztgroup = (Ztgroup) getArguments().getSerializable("ztgroup");
            authority = getArguments().getString("authority");
            apkType = getArguments().getString("apkType");
            channelType = getArguments().getString("channelType");
        }
        rootView = view;
        coverLayout = (LinearLayout) rootView.findViewById(R.id.ll_fragment_course_datails_cover);
        coverImage = (ImageView) rootView.findViewById(R.id.iv_fragment_course_datails_cover);
        coverTitle = (TextView) rootView.findViewById(R.id.tv_fragment_course_datails_cover_title);
        speakerView = (TextView) rootView.findViewById(R.id.tv_fragment_course_datails_cover_speaker);
        speakerTitleView = (TextView) rootView.findViewById(R.id.tv_fragment_course_datails_cover_speaker_title);
        classHourView = (TextView) rootView.findViewById(R.id.tv_fragment_course_datails_cover_class_hour);
        noteView = (TextView) rootView.findViewById(R.id.tv_fragment_course_datails_cover_note);
        coverDivider = rootView.findViewById(R.id.fragment_course_datails_view);

        productScroll = (HorizontalScrollView) rootView.findViewById(R.id.hsv_fragment_course_datails_cover_product);
        productScroll.setNextFocusUpId(position + 2184);
        productLayout = (LinearLayout) rootView.findViewById(R.id.hsv_fragment_course_datails_cover_product_llayout);

        coursesGrid = (GridView) rootView.findViewById(R.id.fragment_course_datails_gv_v2);

        // A stored days value above 0 hides the price row and sends focus from the grid straight
        // up; otherwise the prices are fetched and focus goes up to the price row.
        int days = (int) PreferenceUtil.get(mActivity, "days", 0);
        if (days > 0) {
            productScroll.setVisibility(View.GONE);
            coursesGrid.setNextFocusUpId(position + 2184);
        } else {
            loadSetPrices();
            coursesGrid.setNextFocusUpId(R.id.hsv_fragment_course_datails_cover_product);
        }

        coursesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.requestFocus();
                // course.getResultRes() is resultList, and this grid has no header rows, so the
                // clicked position is also the list index.
                CourseResultRes courseResultRes = course.getResultRes().get(position);
                Intent intent = new Intent(getContext(), AuthPageActivity.class);
                // A course with getIsFree() equal to 0 is passed as IS_FREE true; any other value,
                // such as 1, gives false.
                boolean IS_FREE = courseResultRes.getIsFree() == 0 ? true : false;
                intent.putExtra("videoid", courseResultRes.getSourceid());
                intent.putExtra("gradeid", gradeId);
                intent.putExtra("ztid", ztgroup.getZhztinfoid());
                intent.putExtra("IS_FREE", IS_FREE);
                intent.putExtra("orderFrom", "topicsPage");
                intent.putExtra("course", course);
                getContext().startActivity(intent);
            }
        });
        coursesGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cover shows only while the selected item is in the first row. For example,
                // moving from position 2 to 5 hides it, and moving back to 2 shows it again if the
                // topic has a cover.
                if (topicsRes!=null&&topicsRes.getIf_cover() == 1&&position<=3) {
                    coverLayout.setVisibility(View.VISIBLE);
                    coverDivider.setVisibility(View.VISIBLE);
                } else {
                    coverLayout.setVisibility(View.GONE);
                    coverDivider.setVisibility(View.GONE);
                }
                courseAdapter.setSelectedPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loadPage("1", 201);
    }
    public void loadCover(String ztid) {
        // The reply is posted as what 200 even when it is empty or null; the handler skips empty
        // replies.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getTopicInfo(ztid, apkType, channelType, authority);
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Called only from initViews, and only when the stored days value is 0 or less.
     */
    private void loadSetPrices() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getSetPriceList(apkType, channelType);
                handler.sendMessage(handler.obtainMessage(202, result));
            }
        }).start();
    }

    private void bindSetPrices(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                SetPriceRes res = JsonParser.fromJson(result, SetPriceRes.class);
                List<SetPriceApk> mlist = new ArrayList<>();
                // The row is emptied before the loop, so an exception during the loop leaves the
                // row empty because addPriceButtons is not reached.
                productLayout.removeAllViews();
                for (SetPriceApk setPriceApk : res.getResult()) {
                    // On XiaoMi channels without PHONE, the check comes down to days > 31 and
                    // (days > 365 or deadline "365"). With days 100, a deadline of "365" is
                    // skipped and "30" is kept; with days 400 every item is skipped; with days 31
                    // or less every item is kept.
                    if (channelType.contains("XiaoMi") && !channelType.contains("PHONE")) {
                        Integer days = (Integer) PreferenceUtil.get(getContext(), "days", 0);
                        boolean value =
                                days > 31 && (31 >= days || days > 365 || TextUtils.equals("365", setPriceApk.getDeadline()));
                        if (value) {
                            continue;
                        }
                    }
                    String picture = setPriceApk.getV2_setprice_apk_big_prcture();
                    // The text after the last dot is the suffix. For example, "a/img.png" gives
                    // suffix "png", then removing ".png" gives "a/img", and the result is
                    // "a/img_cover.png". replace removes every occurrence of the suffix, not only
                    // the last one.
                    String suffix = picture.substring(picture.lastIndexOf(".") + 1, picture.length());
                    picture = picture.replace("." + suffix, "") + "_cover." + suffix;
                    setPriceApk.setV3_setprice_apk_course_picture(picture);
                    mlist.add(setPriceApk);
                }
                addPriceButtons(mlist);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addPriceButtons(final List<SetPriceApk> list) {
        // An empty or null list returns here, leaving the row as bindSetPrices emptied it.
        if (list == null || list.size() == 0) {
            return;
        }
        productButtons = new ImageButton[list.size()];
        for (int i = 0; i < list.size(); i++) {
            productButtons[i] = new ImageButton(getActivity());
            productButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_270),
                    (int) getResources().getDimension(R.dimen.h_100));
            layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.w_10), 0);
            productButtons[i].setLayoutParams(layoutParams);
            // Consecutive ids starting at 1193046 give each button in the row its own id.
            productButtons[i].setId(1193046 + i);
            productButtons[i].setFocusable(true);
            productButtons[i].setClickable(true);
            productButtons[i].setFocusableInTouchMode(false);
            // Moving up from any price button goes to the same view id as the grid and the scroll
            // row.
            productButtons[i].setNextFocusUpId(position + 2184);
            Glide.with(getActivity())
                    .load(list.get(i).getV3_setprice_apk_course_picture())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(productButtons[i]);
            productButtons[i].setBackgroundResource(0);
            productButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The padding is saved first because setBackgroundResource can replace a
                    // view's padding with the padding of the new drawable; it is restored after
                    // either branch.
                    int left = v.getPaddingLeft();
                    int top = v.getPaddingTop();
                    int right = v.getPaddingRight();
                    int bottom = v.getPaddingBottom();
                    if (hasFocus) {
                        if (courseAdapter != null) {
                            // Focusing a price button clears the grid highlight, so only one place
                            // looks selected.
                            courseAdapter.setSelectedPosition(-1);
                        }
                        v.setBackgroundResource(R.drawable.item_highlight_11);
                    } else {
                        v.setBackgroundResource(0);
                    }
                    v.setPadding(left, top, right, bottom);
                }
            });
            // An effectively final copy of i, so the click listener charges the item this button
            // was built for.
            int finalI = i;
            productButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The package name comes from preferences, with "" when none is stored.
                    new PaymentHelper(mActivity, null, null,
                            list.get(finalI).getId(), apkType, channelType,
                            (String) PreferenceUtil.get(getActivity(), "packageName", ""), authority).pay();

                }
            });
            productLayout.addView(productButtons[i]);
        }
    }

    private void loadPage(final String page, final int what) {
        // The cover is requested again with every page, not only with page 1.
        loadCover(ztgroup.getZhztinfoid());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 调用网络访问接口,将接收到的结果和来源信息告知UI线程的Handler进行处理
                String result = ApiClient.getTopicCourses(ztgroup.getZhztinfoid(), page, lastCursor, authority);
                handler.obtainMessage(what, result).sendToTarget();
            }
        }).start();
    }

    public void resetGridSelection(View gridView) {
        try {
            // Looks through GridView's own declared methods and calls every one named
            // setSelectionInt with -1. Any failure, such as no such method or refused access, is
            // printed and ignored.
            Class gridClass = Class.forName("android.widget.GridView");
            Method[] methods = gridClass.getDeclaredMethods();
            for (Method method : methods) {
                if ("setSelectionInt".equals(method.getName())) {
                    method.setAccessible(true);
                    method.invoke(gridView, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRelease() {
    }
}
