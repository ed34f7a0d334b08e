/*
 * Shows a month calendar in an endless swipeable pager built from five fixed fragment slots: slots
 * 0 and 1 start on the previous month, slot 2 on the current month, and slots 3 and 4 on the next
 * month. Landing on an end slot schedules a silent jump to the inner slot that shows the same
 * month, so the user can keep swiping either way. Each real move shifts the three shared Calendar
 * fields by one month, re-feeds the slots around the new position, and reports the new current
 * month to the OnCalendarPageChange listener. Highlight calls go to the slot at currentPosition.
 */
package com.braneza.android.EventCalendar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braneza.android.InfinitePager.InfinitePagerAdapter;
import com.braneza.android.InfinitePager.InfiniteViewPager;
import com.braneza.android.InfinitePager.MinFragmentPagerAdapter;
import com.braneza.android.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MainTabIslamicCalendar extends Fragment {
    private static final String TAG = "MainTabIslamicCalendar";
    private MinFragmentPagerAdapter wrappedMinAdapter;
    private InfinitePagerAdapter wrappedAdapter;
    /**
     * The inner adapter's delayed jumps move this pager.
     */
    InfiniteViewPager viewPager;
    View view;

    private OnCalendarPageChange onCalendarPageChange;
    private EventCalendarView.onDateSelectListener onDateSelectListener;

    /**
     * Built once per fragment instance and shared by reference with the adapter, which serves
     * these same five objects as pages.
     */
    ArrayList<IslamicCalendarFragment> calendarFragmentArrayList = new ArrayList<>();
    /**
     * Kept one month apart; the adapter shifts all three together.
     */
    Calendar currentCalendar, prevCalendar, nextCalendar;

    /**
     * Last selected slot, compared with the new one in onPageSelected to tell a forward move from
     * a backward one.
     */
    private int lastPagerIndex = 2;
    /**
     * Slot showing the current month; only the adapter's goto methods change it, and highlight
     * calls target it.
     */
    private int currentPosition = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_tab_islamic,container, false);
        return view;
    }

    /**
     * Leaves both listeners null; onViewCreated then takes them from the parent fragment, which
     * must implement both interfaces because the second cast is not checked.
     */
    public MainTabIslamicCalendar() {

    }

    public MainTabIslamicCalendar(OnCalendarPageChange onCalendarPageChange, EventCalendarView.onDateSelectListener onDateSelectListener) {
        this.onCalendarPageChange = onCalendarPageChange;
        this.onDateSelectListener = onDateSelectListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (InfiniteViewPager) view.findViewById(R.id.viewPager);

        // One the system recreated has lost its listeners; the host fragment passed itself as both.
        if (onCalendarPageChange == null && getParentFragment() instanceof OnCalendarPageChange) {
            onCalendarPageChange = (OnCalendarPageChange) getParentFragment();
            onDateSelectListener = (EventCalendarView.onDateSelectListener) getParentFragment();
        }
        // The fields outlive the view, so a recreated view keeps the months already reached.
        if (currentCalendar == null) currentCalendar = Calendar.getInstance();
        if (prevCalendar == null) prevCalendar = Calendar.getInstance();
        if (nextCalendar == null) nextCalendar = Calendar.getInstance();

        // The month offsets are applied only when the slots are first built; otherwise prev and
        // next would drift one more month each time the view is recreated.
        if (calendarFragmentArrayList.isEmpty()) {
            nextCalendar.add(Calendar.MONTH,1);
            prevCalendar.add(Calendar.MONTH,-1);

            calendarFragmentArrayList.add(IslamicCalendarFragment.getInstance( 0,prevCalendar,onDateSelectListener));
            calendarFragmentArrayList.add(IslamicCalendarFragment.getInstance( 1,prevCalendar,onDateSelectListener));
            calendarFragmentArrayList.add(IslamicCalendarFragment.getInstance( 2,currentCalendar,onDateSelectListener));
            calendarFragmentArrayList.add(IslamicCalendarFragment.getInstance( 3,nextCalendar,onDateSelectListener));
            calendarFragmentArrayList.add(IslamicCalendarFragment.getInstance( 4,nextCalendar,onDateSelectListener));
        }

        // A recreated view opens on slot 2 again, with the slots laid out round it as at first.
        lastPagerIndex = 2;
        currentPosition = 2;

        InfiniteFragmentAdapter infiniteFragmentAdapter = new InfiniteFragmentAdapter(getChildFragmentManager(), getActivity(), calendarFragmentArrayList);
        wrappedMinAdapter = new MinFragmentPagerAdapter(getChildFragmentManager());
        wrappedMinAdapter.setAdapter(infiniteFragmentAdapter);
        wrappedAdapter = new InfinitePagerAdapter(wrappedMinAdapter);
        viewPager.setAdapter(infiniteFragmentAdapter);
        // Slot 2 holds the current month.
        viewPager.setCurrentItem(2);
        // The adapter also listens to page changes, since it owns the month logic.
        viewPager.setOnPageChangeListener(infiniteFragmentAdapter);
    }



    class InfiniteFragmentAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        ArrayList<IslamicCalendarFragment> islamicCalendarFragments;
        /**
         * Target slot of a pending jump, or -1 when none is pending.
         */
        private int jumpPosition = -1;
        private final Handler jumpHandler = new Handler();

        @Override
        public int getCount() {

            return islamicCalendarFragments.size();
        }

        public InfiniteFragmentAdapter(FragmentManager fm, Context context, ArrayList<IslamicCalendarFragment> islamicCalendarFragments) {
            super(fm);
            this.islamicCalendarFragments = islamicCalendarFragments;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(final int position) {
            Log.d(TAG, "onPageSelected() currentPager = ["+lastPagerIndex + "] position = ["+position+"]" );
            // Slot 0 shows the previous month, as slot 3 does; after 500 ms the pager jumps to
            // size - 2 = 3 without animation.
            if (position == 0) {
                lastPagerIndex = position;
                jumpPosition = islamicCalendarFragments.size() - 2;
                if (jumpPosition >= 0) {
                    jumpHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            viewPager.setCurrentItem(jumpPosition, false);
                            // Cleared only after setCurrentItem returns, so the onPageSelected
                            // call it causes for the target slot still sees the jump as pending
                            // and passes the check in the else branch.
                            jumpPosition = -1;
                        }
                    }, 500);
                }

            } else if (position == islamicCalendarFragments.size() - 2+1) {
                // size - 2 + 1 is the last slot, 4; it shows the next month, as slot 1 does, so
                // the jump goes to 1.
                lastPagerIndex = position;
                jumpPosition = 1;
                if (jumpPosition >= 0) {
                    jumpHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            viewPager.setCurrentItem(jumpPosition, false);
                            jumpPosition = -1;
                        }
                    }, 500);
                }
            }else{
                Log.d(TAG, "onPageSelected() Next/Prev Calculation ");
                // A move onto an inner slot that is not the pending jump target means the user
                // swiped off the edge before the jump ran.
                if (jumpPosition >= 0 && position != jumpPosition) {
                    // Left the edge slot before its jump ran; the edge changed no month.
                    jumpHandler.removeCallbacksAndMessages(null);
                    jumpPosition = -1;
                    lastPagerIndex = position;
                    return;
                }
                // Calendar add MOnth
                if (lastPagerIndex == 0 || lastPagerIndex == 4) {
                    if (lastPagerIndex == 4){
                        if (position == 1){
                            gotoNextCalendar(lastPagerIndex, position);
                        }else{
                            Log.d(TAG, "Prev");
                            gotoPrevCalendar(lastPagerIndex, position);
                        }

                    }else if (lastPagerIndex == 0){
                        if (position == 4){
                            Log.d(TAG, "Next");
                            gotoNextCalendar(lastPagerIndex, position);
                        }else{
                            Log.d(TAG, "Prev");
                            gotoPrevCalendar(lastPagerIndex, position);
                        }
                    }
                }else{
                    // Inner moves compare slots directly, for example 2 to 3 is next and 2 to 1 is
                    // previous.
                    if (position > lastPagerIndex){
                        Log.d(TAG, "Next");
                        gotoNextCalendar(lastPagerIndex, position);
                    }else{
                        Log.d(TAG, "Prev");
                        gotoPrevCalendar(lastPagerIndex, position);
                    }

                }
                lastPagerIndex = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public IslamicCalendarFragment getItem(int i) {
            // Returns the prebuilt slot instead of creating a fragment, so the month callbacks
            // reach the same objects the pager shows.
            IslamicCalendarFragment pagerFragment = islamicCalendarFragments.get(i);
            Bundle bdl = new Bundle();
            // With five slots, i = 0 gives index 2, i = 4 gives index 0, and slots 1 to 3 give i -
            // 1.
            int index = i-1;
            if (i == 0){
                index = islamicCalendarFragments.size()- 2-1;
            }else if (i == islamicCalendarFragments.size()- 2+1){
                index = 0;
            }
            Log.d(TAG, "For page at position " + i + ",fetching item at index " + index);
            bdl.putString("content", "" + index);
            pagerFragment.setArguments(bdl);
            pagerFragment.setMsg("For page at position " + i + ",fetching item at index " + index);
            return pagerFragment;
        }

        /**
         * All three calendars move by one month so they stay a month apart. The listener must be
         * set by now; it receives the shared currentCalendar object.
         */
        public void gotoNextCalendar(int previousPosition, int position) {
            currentPosition = position;
            prevCalendar.add(Calendar.MONTH,1);
            currentCalendar.add(Calendar.MONTH,1);
            nextCalendar.add(Calendar.MONTH,1);

            refreshCalendarFragment(previousPosition, position,true);

            onCalendarPageChange.onNextPage(currentCalendar);

        }

        public void gotoPrevCalendar(int previousPosition, int position) {
            currentPosition = position;
            prevCalendar.add(Calendar.MONTH,-1);
            currentCalendar.add(Calendar.MONTH,-1);
            nextCalendar.add(Calendar.MONTH,-1);

            refreshCalendarFragment(previousPosition, position,false);

            onCalendarPageChange.onPrevPage(currentCalendar);
        }

        /**
         * For slot p, the two slots before it, wrapping round, get prevCalendar, p gets
         * currentCalendar, and the two after it get nextCalendar. For example, p = 1 feeds slots 4
         * and 0 the previous month and slots 2 and 3 the next month. isNext only picks which
         * callback slot p receives.
         */
        public void refreshCalendarFragment(int previousPosition, int position, boolean isNext){
            switch (position) {
                // onPageSelected handles slots 0 and 4 in its jump branches, so these cases are
                // not reached from there.
                case 0:
                    break;
                case 1:
                    islamicCalendarFragments.get(4).onPreviousMonth(prevCalendar);
                    islamicCalendarFragments.get(0).onPreviousMonth(prevCalendar);

                    if (isNext) islamicCalendarFragments.get(position).onNextMonth(currentCalendar);
                    else islamicCalendarFragments.get(position).onPreviousMonth(currentCalendar);

                    islamicCalendarFragments.get(2).onNextMonth(nextCalendar);
                    islamicCalendarFragments.get(3).onNextMonth(nextCalendar);

                    break;
                case 2:
                    islamicCalendarFragments.get(0).onPreviousMonth(prevCalendar);
                    islamicCalendarFragments.get(1).onPreviousMonth(prevCalendar);

                    if (isNext) islamicCalendarFragments.get(position).onNextMonth(currentCalendar);
                    else islamicCalendarFragments.get(position).onPreviousMonth(currentCalendar);

                    islamicCalendarFragments.get(3).onNextMonth(nextCalendar);
                    islamicCalendarFragments.get(4).onNextMonth(nextCalendar);

                    break;
                case 3:
                    islamicCalendarFragments.get(1).onPreviousMonth(prevCalendar);
                    islamicCalendarFragments.get(2).onPreviousMonth(prevCalendar);

                    if (isNext) islamicCalendarFragments.get(position).onNextMonth(currentCalendar);
                    else islamicCalendarFragments.get(position).onPreviousMonth(currentCalendar);

                    islamicCalendarFragments.get(4).onNextMonth(nextCalendar);
                    islamicCalendarFragments.get(0).onNextMonth(nextCalendar);
                    break;
                case 4:
                    break;
            }
        }
    }

    /**
     * Does nothing when no slots exist; otherwise only the slot showing the current month is
     * highlighted.
     */
    public void highLightEvents(ArrayList<Integer> eventList){
        if (calendarFragmentArrayList.size() == 0){

        }else {
            calendarFragmentArrayList.get(currentPosition).highLightEvents(eventList);
        }
    }

    public void clearHighLights(){
        if (calendarFragmentArrayList.size() == 0){

        }else {
            calendarFragmentArrayList.get(currentPosition).clearHighLights();;
        }
    }

    /**
     * Both methods receive the shared currentCalendar after it has been moved.
     */
    public interface OnCalendarPageChange{
        void onNextPage(Calendar calendar);
        void onPrevPage(Calendar calendar);
    }
}
