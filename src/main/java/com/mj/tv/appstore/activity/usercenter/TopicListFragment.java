/*
 * Shows one topic as a cover panel above a 3-column RecyclerView of courses, with a full-width
 * header row placed before each new course kind. initViews binds the views, creates a PageHandler
 * for the host activity and requests page 1, and each page request also fetches the cover again.
 * Worker threads post raw replies to PageHandler: what 200 fills the cover, and what 201 parses a
 * course page and, while that page reports a next page, requests the next one. Each parsed page
 * rebuilds the adapter and layout manager over the accumulated list. Focus callbacks from
 * TopicAdapter scroll the list or are passed to a TwoPageActivtiy host.
 */
package com.mj.tv.appstore.activity.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.TopicAdapter;
import com.mj.tv.appstore.activity.TwoPageActivtiy;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;
import com.mj.tv.appstore.pojo.Coursekind;
import com.mj.tv.appstore.pojo.TopicsRes;
import com.mj.tv.appstore.pojo.Ztgroup;
import com.mj.tv.appstore.view.CenterLayoutManager;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题 大图长标题  长列表
 */
@SuppressLint("InflateParams")
public class TopicListFragment extends BaseListFragment implements TopicAdapter.ItemFocusListener, TopicAdapter.FirstItemListener {

    private TopicsRes topicsRes;
    /**
     * Read with get() and no null check in parseCourses and onItemFocused.
     */
    public SoftReference<RecyclerView> recyclerRef;//用于显示视频列表
    public TopicAdapter topicAdapter;
    /**
     * Null until the first page with a result array is parsed, and replaced on every later page.
     */
    private CenterLayoutManager layoutManager;
    private PageHandler pageHandler;
    private Ztgroup ztgroup;
    private Course course;
    private String gradeId;
    private String channelType;
    private String apkType;
    private LinearLayout coverLayout;
    private ImageView coverImage;
    private TextView coverTitle;
    private TextView speakerView;
    private TextView speakerTitleView;
    private TextView classHourView;
    private TextView noteView;

    private String lastCursor = "-1";
    private int position;
    private String authority;
    /**
     * Number of header rows inserted so far; it is passed to each new TopicAdapter.
     */
    public int kindCount = 0;
    /**
     * Kind name of the last header inserted, so a header is added only when the name changes.
     */
    private String kind = "";
    private List<CourseResultRes> resultList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_two_page;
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
        coverLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_course_datails_cover);
        coverImage = (ImageView) view.findViewById(R.id.iv_fragment_course_datails_cover);
        coverTitle = (TextView) view.findViewById(R.id.tv_fragment_course_datails_cover_title);
        speakerView = (TextView) view.findViewById(R.id.tv_fragment_course_datails_cover_speaker);
        speakerTitleView = (TextView) view.findViewById(R.id.tv_fragment_course_datails_cover_speaker_title);
        classHourView = (TextView) view.findViewById(R.id.tv_fragment_course_datails_cover_class_hour);
        noteView = (TextView) view.findViewById(R.id.tv_fragment_course_datails_cover_note);

        recyclerRef = new SoftReference<>((RecyclerView) view.findViewById(R.id.recycler));

        // Uses the activity reference held by the base class, taken at the time of this call.
        pageHandler = new PageHandler(activityRef.get());
        loadPage("1",201);
    }

    /**
     * Handles replies on the looper of the thread that created it. It holds the activity only
     * weakly so that handleMessage can tell when the activity is gone.
     */
    private class PageHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public PageHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the activity has been collected, or after this page's
            // view is gone, are dropped.
            if (activityRef.get() == null || getView() == null) {
                return;
            }
            String result = (String) msg.obj;
            switch (msg.what) {
                case 200:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        topicsRes = JsonParser.fromJson((String) msg.obj, TopicsRes.class);
                        if (topicsRes != null && topicsRes.getIf_cover() == 1) {
                            coverLayout.setVisibility(View.VISIBLE);
                            // isDestroyed exists only from API 17, so the load is skipped on older
                            // devices and for a finishing or destroyed activity; the text fields
                            // below are still filled.
                            if (activityRef.get() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                                Glide.with(activityRef.get())
                                        .asDrawable()
                                        .load(topicsRes.getPic_cover())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(18)))
                                        .into(coverImage);
                            coverTitle.setText(topicsRes.getTitle());
                            speakerView.setText("讲师：" + topicsRes.getSpeaker());
                            speakerTitleView.setText("职称：" + topicsRes.getSpeaker_title());
                            classHourView.setText("课时：" + topicsRes.getClass_hour());
                            noteView.setText("介绍：" + topicsRes.getNote());
                        }
                    }
                    break;
                case 201:
                    parseCourses(result);
                    // The chain ends at the first page that reports no next page.
                    if (course != null && course.isHasNext()) {
                        loadPage(course.getNextPage() + "", 201);
                    }
                    break;
            }
        }
    }

    public void loadCover(final String ztid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getTopicInfo(ztid, apkType, channelType, authority);
                pageHandler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 加载列表
     */
    private void loadPage(final String page, final int what) {
        // Each page request also starts a cover request, so a topic with three pages fetches the
        // cover three times.
        loadCover(ztgroup.getZhztinfoid());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 调用网络访问接口,将接收到的结果和来源信息告知UI线程的Handler进行处理
                String result = ApiClient.getTopicCourses(ztgroup.getZhztinfoid(), page, lastCursor, authority);
                pageHandler.obtainMessage(what, result).sendToTarget();
            }
        }).start();
    }

    public void setAdapterEnabled(boolean b) {
        // topicAdapter is assigned only when a page is parsed, so calling this before then throws
        // NullPointerException.
        topicAdapter.setFocusEnabled(b);
    }

    @Override
    public void onItemFocused(int position) {
        // Scrolls the focused item into place through the current layout manager, which exists
        // only after a page has been parsed.
        layoutManager.smoothScrollToPosition(recyclerRef.get(), new RecyclerView.State(), position);
    }

    @Override
    public void onFirstItemFocused(int position) {
        // The callback is forwarded only when the host activity is a TwoPageActivtiy; otherwise it
        // is ignored.
        if (activityRef.get() instanceof TwoPageActivtiy)
            ((TwoPageActivtiy) activityRef.get()).onFirstItemFocused(position);
    }

    private void parseCourses(String result) {
        if (!TextUtils.isEmpty(result)) {
            // Clears the rows together with the header state, so a fresh chain starts with no
            // headers and a kindCount of 0.
            if (course != null && !course.isHasNext()) {
                resultList.clear();
                kind = "";
                kindCount = 0;
            }
            JSONObject object;
            try {
                object = new JSONObject(result);
                course = JsonParser.fromJson(result, Course.class);
                if (object.has("result")) {
                    List<CourseResultRes> list = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(object.getString("result"));
                    // kind and kindCount are reset with resultList. kindCount therefore counts
                    // headers over all pages, and a kind that continues onto the next page gets no
                    // second header.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CourseResultRes courseResultRes = JsonParser.fromJson(jsonArray.get(i).toString(),
                                CourseResultRes.class);
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        JSONObject kindObj = jsonObject.optJSONObject("coursekind");
                        if (kindObj != null && kindObj.has("kindname")) {
                            Coursekind coursekind = JsonParser.fromJson(kindObj.toString(),
                                    Coursekind.class);
                            // The kind name here comes from the whole-item parse. For example,
                            // kinds A, A, B give the rows [header A, a1, a2, header B, b1] and a
                            // kindCount of 2.
                            if (!courseResultRes.getCoursekind().getKindname().equals(kind)) {
                                kindCount++;
                                // A header row is a CourseResultRes with only its kind set.
                                CourseResultRes courseResult = new CourseResultRes();
                                courseResult.setCoursekind(coursekind);
                                list.add(courseResult);
                                kind = courseResultRes.getCoursekind().getKindname();
                            }
                            courseResultRes.setCoursekind(coursekind);
                        }
                        list.add(courseResultRes);
                    }
                    resultList.addAll(list);
                    course.setResultRes(resultList);
                    // A new adapter and layout manager are created on every page, over the full
                    // accumulated list.
                    topicAdapter = new TopicAdapter(activityRef.get(), gradeId, ztgroup, course, position, kindCount, this, this);
                    recyclerRef.get().setAdapter(topicAdapter);
                    layoutManager = new CenterLayoutManager(activityRef.get(), 3);
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {

                            // Header rows have no title, so they span all 3 columns and each
                            // course takes one. In the example [header A, a1, a2, header B, b1],
                            // positions 0 and 3 fill whole rows.
                            if (course.getResultRes().get(position).getTitle() == null) {
                                return 3;
                            } else {
                                return 1;
                            }
                        }
                    });
                    recyclerRef.get().setLayoutManager(layoutManager);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops replies still queued; handleMessage drops those sent after this call.
        if (pageHandler != null) {
            pageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onRelease() {

    }
}
