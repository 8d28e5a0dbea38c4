/*
 * Runs a three-page onboarding pager whose end action depends on the GUIDE_FROM extra: 1, also the
 * default, opens login and finishes, while 2 only finishes. The adapter attaches and detaches the
 * pages pre-inflated into pageViews, and binds the start button when the last page is
 * instantiated. A page change listener keeps currentPage and the indicator dots in step. A touch
 * listener reads currentPage so that, when GUIDE_FROM is 1, a leftward swipe on the last page acts
 * like the start button.
 */
package hik.business.ga.hikan.usercenter.about.view.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.device.info.ToastUtils;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {
    protected ViewPager viewPager;
    protected List<View> pageViews;
    protected ImageView indicator0;
    protected ImageView indicator1;
    protected ImageView indicator2;
    protected ImageButton startButton;
    // GUIDE_FROM: 1 结束后跳转登录页, 2 结束后直接关闭
    int guideFrom;

    /**
     * Starts at 0, the first page, and is updated in onPageSelected; the touch listener compares
     * it with the last index, 2.
     */
    int currentPage;

    protected void findViews() {
        viewPager = (ViewPager) this.findViewById(ViewIds.guide_pager);

        // The field names do not follow the dot order: indicator1 holds the first dot, indicator0
        // the second and indicator2 the third. onPageSelected relies on this mapping.
        indicator0 = (ImageView) findViewById(ViewIds.guide_dot_second);
        indicator1 = (ImageView) findViewById(ViewIds.guide_dot_first);
        indicator2 = (ImageView) findViewById(ViewIds.guide_dot_third);

        startButton = (ImageButton) findViewById(ViewIds.guide_start_button);
    }

    public int getLayoutId() {
        return LayoutIds.activity_guide;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        Intent data = getIntent();
        // With any value other than 1 or 2, the start button gets no listener and the swipe
        // gesture does nothing.
        guideFrom = data.getIntExtra("GUIDE_FROM", 1);
        pageViews = new ArrayList<View>();

        getLayoutInflater();
        //查找布局文件用LayoutInflater.inflate
        View page01 = LayoutInflater.from(this).inflate(
                LayoutIds.guide_page_first, null);
        View page02 = LayoutInflater.from(this).inflate(
                LayoutIds.guide_page_second, null);
        View page03 = LayoutInflater.from(this).inflate(
                LayoutIds.guide_page_third, null);
        pageViews.add(page01);
        pageViews.add(page02);
        pageViews.add(page03);
        // Pages are created once and only added to or removed from the container. isViewFromObject
        // compares by identity because instantiateItem returns the page view itself.
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {

                container.removeView(pageViews.get(position));
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                // 最后一页绑定开始按钮
                if (position == pageViews.size() - 1) {
                    // The start button lives inside the last page's layout, so it is looked up
                    // there, replacing the reference set by findViews.
                    startButton = (ImageButton) pageViews.get(position).findViewById(ViewIds.guide_start_button);

                    if (guideFrom == 2) {
                        startButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    } else if (guideFrom == 1) {
                        startButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClassName(GuideActivity.this, "hik.business.ga.hikan.login.view.LoginActivity");
                                try {
                                    startActivity(intent);
                                } catch(android.content.ActivityNotFoundException ex){
                                    ToastUtils.showText(GuideActivity.this, "基线登录activity未找到!");
                                }
                                finish();
                            }
                        });
                    }

                }

                return pageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Case 0 highlights indicator1 because that field holds the first dot.
                switch (i) {
                    case 0:

                        indicator1.setImageResource(DrawableIds.indicator_selected);
                        indicator0.setImageResource(DrawableIds.indicator_normal);
                        indicator2.setImageResource(DrawableIds.indicator_normal);
                        break;
                    case 1:
                        indicator1.setImageResource(DrawableIds.indicator_normal);
                        indicator0.setImageResource(DrawableIds.indicator_selected);
                        indicator2.setImageResource(DrawableIds.indicator_normal);
                        break;
                    case 2:
                        indicator1.setImageResource(DrawableIds.indicator_normal);
                        indicator0.setImageResource(DrawableIds.indicator_normal);
                        indicator2.setImageResource(DrawableIds.indicator_selected);
                        break;
                    default:
                        break;
                }

                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // On pages before the last, this returns false so the pager swipes normally. On the last
        // page it consumes the gesture, except for rightward moves, which go to the pager so the
        // user can page back.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float lastX;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (currentPage == pageViews.size() - 1) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                            lastX = motionEvent.getX();
                            //获取Activity的窗口管理器
                            WindowManager wm = (WindowManager) getSystemService(GuideActivity.this.WINDOW_SERVICE);
                            Point p=new Point();
                            wm.getDefaultDisplay().getSize(p);
                            int width = p.x;
                            // The swipe must go leftward by at least a quarter of the screen
                            // width, using integer division. On a 1080 px wide screen the
                            // threshold is 270: a press at 900 released at 600 (300 px) opens
                            // login, while a release at 700 (200 px) does not.
                            if(downX - lastX >= width / 4 && guideFrom == 1) {

                                Intent intent = new Intent();
                                intent.setClassName(GuideActivity.this, "hik.business.ga.hikan.login.view.LoginActivity");
                                try {
                                    startActivity(intent);
                                } catch(android.content.ActivityNotFoundException ex){
                                    ToastUtils.showText(GuideActivity.this, "基线登录activity未找到!");
                                }
                                finish();
                                return true;
                            }
                            // A short swipe, or any swipe when GUIDE_FROM is 2, ends here without
                            // leaving the screen.
                            return false;
                        case MotionEvent.ACTION_DOWN:
                            //记录按下X坐标
                            downX = motionEvent.getX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 在最后一页向右滑动时交给ViewPager处理
                            lastX = motionEvent.getX();
                            if(downX - lastX < 0) {
                                return false;
                            }
                            break;
                    }
                    return true;
                }

                return false;
            }
        });


    }
}
