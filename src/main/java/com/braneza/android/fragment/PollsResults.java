/*
 * Shows the results of one poll post: its question, up to five option tabs, the selected option's
 * vote count and share of all votes, and a paged list of the users who picked that option.
 * onCreateView binds the views, reads the post from the arguments and clicks the first option, so
 * the first load goes through onClick. The first click on an option resets paging and asks the
 * presenter for page 0. onGetPollsInteractionsFromTypeSuccess then appends each page to that
 * option's own list and stores its next index and more-pages flag by option key. Later clicks
 * restore those values and show the cached list, and the scroll listener requests the selected
 * option's next page near the end of the list.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.PollsResultAdapter;
import com.braneza.android.model.EmbeddedInteraction;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.Pages;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.presenters.PollResultsPresenter;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener of all five option labels; onClick tells them apart by
 * view id.
 */
public class PollsResults extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout. initData looks views up through this field rather than its
     * parameter, so the field must be set first.
     */
    View mRoot;
    TextView tv_question,tv_opt1,tv_opt2,tv_opt3,tv_opt4,tv_opt5;
    /**
     * setValues shows the first n-1 of these for n options; for example, 3 options show seperaor1
     * and seperaor2.
     */
    View seperaor1,seperaor2,seperaor3,seperaor4;
    /**
     * One per option; onClick makes only the selected option's view visible.
     */
    View view1,view2,view3,view4,view5;
    /**
     * Post whose poll is shown, read from the fragment arguments; setValues, setOptions and every
     * request read it.
     */
    GetCommunitiesPost getCommunitiesPost;
    /**
     * isOptionN turns true on the first click of option N, and on each later click it chooses
     * cached data over a new request. It is set when the request goes out, so a repeat click
     * before the response shows whatever the list holds by then.
     */
    boolean isOption1=false;
    boolean isOption2=false;
    boolean isOption3=false;
    boolean isOption4=false;
    boolean isOption5=false;

    /**
     * Users loaded so far for each option, in page order. Each response appends to the list of its
     * key, and the lists are kept when the user switches options.
     */
    List<UserInteraction> userInteractionList1,userInteractionList2,userInteractionList3,userInteractionList4,userInteractionList5;
    /**
     * totalItemCount and lastVisibleItem are written by onScrolled for the load-more test.
     */
    int lastVisibleItem, totalItemCount, firstVisibleItem;
    /**
     * pageIndex and isMoreMemberExist are shared by all options. They describe only the selected
     * option: a first click on an option resets them, and a later click restores them.
     */
    private int pageIndex = 0;
    /**
     * Page size sent with every request; onClick sets it back to 25 on each first visit.
     */
    private int pageSize = 25;
    private boolean isMoreMemberExist = false;
    /**
     * Next page index and more-pages flag per option key, kept from that option's responses.
     */
    private final Map<String, Integer> pageIndexes = new HashMap<>();
    private final Map<String, Boolean> moreMembers = new HashMap<>();
    /**
     * True from a scroll-triggered request until a response arrives, so further scrolling does not
     * ask for the same page again.
     */
    private boolean isLoading = false;
    /**
     * Distance from the end of the list, in items, at which the next page is requested.
     */
    private int visibleThreshold = 5;


    /**
     * Created in initData; every request goes through its getPollsInteractions.
     */
    PollResultsPresenter presenter;
    /**
     * Key of the option on screen, such as POLLOPTION2. Responses for any other key update only
     * that option's list and paging maps.
     */
    String selectedPoll;
    TextView tv_poll_votes;
    TextView tv_poll_perc,tv_poll_text;
    RecyclerView rv_users;
    /**
     * Replaced with a new adapter on every setData call.
     */
    PollsResultAdapter pollsResultAdapter;
    /**
     * Shown while a request runs and hidden by the response handler.
     */
    ProgressBar loading_spinner;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_polls_results, container, false);

        reflectToToolbar();
        // Views are bound before the arguments are read, because setValues writes to them and its
        // performClick reaches onClick, which needs the presenter.
        initData(mRoot);
        // Without arguments there is no post, so the views stay empty and no request is made.
        if (getArguments() != null) {
            // Cast from the Serializable stored under the DEEN_POST key; a value of another type
            // would throw ClassCastException.
            getCommunitiesPost = (GetCommunitiesPost) getArguments().getSerializable(PreferencesManager.PrefKey.DEEN_POST);
            setValues();
        }
        return mRoot;
    }
    /**
     * Sets up the activity's toolbar with the polls title and a back action, tagged with this
     * class's simple name.
     */
    public void reflectToToolbar() {
        FragmentToolbarJ toolbar = new FragmentToolbarJ.Builder()
                .withId(R.id.toolbar_cd)
                .withTitle(R.string.title_polls)
                .enableBack()
                .build();

        setUpToolbar2(toolbar, getMain().getToolbarCD(), PollsResults.class.getSimpleName());
    }

    /**
     * Reaches the hosting activity through the static MainTabsActivity.getInstance rather than
     * getActivity().
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Fits the option row to the number of poll options, then selects option 1. For n options,
     * with n from 2 to 5, the first n-1 separators show and the labels past n become INVISIBLE,
     * which keeps their layout space. Any other count leaves the layout as inflated.
     */
    private void setValues() {
        tv_question.setText(getCommunitiesPost.title);
        if(getCommunitiesPost.poll.pollOptions.size()==2){
            seperaor1.setVisibility(View.VISIBLE);
            seperaor2.setVisibility(View.GONE);
            seperaor3.setVisibility(View.GONE);
            seperaor4.setVisibility(View.GONE);

            tv_opt3.setVisibility(View.INVISIBLE);
            tv_opt4.setVisibility(View.INVISIBLE);
            tv_opt5.setVisibility(View.INVISIBLE);
        }else if(getCommunitiesPost.poll.pollOptions.size()==3){
            seperaor1.setVisibility(View.VISIBLE);
            seperaor2.setVisibility(View.VISIBLE);
            seperaor3.setVisibility(View.GONE);
            seperaor4.setVisibility(View.GONE);

            tv_opt4.setVisibility(View.INVISIBLE);
            tv_opt5.setVisibility(View.INVISIBLE);

        }else if(getCommunitiesPost.poll.pollOptions.size()==4){

            tv_opt5.setVisibility(View.INVISIBLE);

            seperaor1.setVisibility(View.VISIBLE);
            seperaor2.setVisibility(View.VISIBLE);
            seperaor3.setVisibility(View.VISIBLE);
            seperaor4.setVisibility(View.GONE);

        }
        else if(getCommunitiesPost.poll.pollOptions.size()==5){

            seperaor1.setVisibility(View.VISIBLE);
            seperaor2.setVisibility(View.VISIBLE);
            seperaor3.setVisibility(View.VISIBLE);
            seperaor4.setVisibility(View.VISIBLE);
        }
        // performClick runs onClick for option 1, which fills in the vote text and percentage and
        // requests the first page.
        tv_opt1.performClick();
    }
    /**
     * Requests one page of the users whose interaction on the post is the given option key; the
     * shared pageIndex and pageSize choose the page. The list stays hidden and the spinner visible
     * until the response handler changes them back.
     */
    private void apiCallingBasedOnInteractionType(String id,String interaction) {

        // Comma-separated user fields asked for, used by the result rows.
        String fields = "firstName,lastName,media,gender,contactPoints";
        loading_spinner.setVisibility(View.VISIBLE);
        rv_users.setVisibility(View.GONE);
        presenter.getPollsInteractions(id, "POST", interaction, fields, pageIndex, pageSize);
    }
    @Override
    public void initData(View view) {
        // Every lookup below goes through mRoot, so onCreateView must assign it before calling
        // this method.
        super.initData(view);

        seperaor1=mRoot.findViewById(R.id.seperaor1);
        seperaor2=mRoot.findViewById(R.id.seperaor2);
        seperaor3=mRoot.findViewById(R.id.seperaor3);
        seperaor4=mRoot.findViewById(R.id.seperaor4);

        view1=mRoot.findViewById(R.id.view1);
        view2=mRoot.findViewById(R.id.view2);
        view3=mRoot.findViewById(R.id.view3);
        view4=mRoot.findViewById(R.id.view4);
        view5=mRoot.findViewById(R.id.view5);

        tv_question=(TextView)mRoot.findViewById(R.id.tv_question);
        loading_spinner=(ProgressBar)mRoot.findViewById(R.id.loading_spinner);

        // Fresh empty lists; running initData again drops every cached page.
        userInteractionList1=new ArrayList<>();
        userInteractionList2=new ArrayList<>();
        userInteractionList3=new ArrayList<>();
        userInteractionList4=new ArrayList<>();
        userInteractionList5=new ArrayList<>();

        presenter = new PollResultsPresenter(this);

        tv_poll_votes= (TextView)mRoot.findViewById(R.id.tv_poll_votes);
        tv_poll_perc= (TextView)mRoot.findViewById(R.id.tv_poll_perc);
        tv_poll_text= (TextView)mRoot.findViewById(R.id.tv_poll_text);

        rv_users = (RecyclerView) mRoot.findViewById(R.id.rv_users);
        // Final so that the scroll listener below can read it.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_users.setLayoutManager(mLayoutManager);
        rv_users.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    try {
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisible = mLayoutManager.findFirstVisibleItemPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Worked example: with 25 users loaded and item 20 the last one visible, 25 <= 20
                // + 5 holds, so a request goes out if the option has more pages and no request is
                // in flight.
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // Load the next page when the end of the list comes into view
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && isMoreMemberExist) {

                    // Requests the selected option at the shared pageIndex, which restorePaging
                    // set from that option's stored next index.
                    apiCallingBasedOnInteractionType(getCommunitiesPost.id,selectedPoll);
                    // Set after the call; the response handler clears it in both of its branches.
                    isLoading = true;
                }

            }
        });



        // All five labels share this fragment as their listener; setValues hides the labels of
        // unused options.
        tv_opt1=(TextView)mRoot.findViewById(R.id.tv_opt1);
        tv_opt1.setOnClickListener(this);
        tv_opt2=(TextView)mRoot.findViewById(R.id.tv_opt2);
        tv_opt2.setOnClickListener(this);
        tv_opt3=(TextView)mRoot.findViewById(R.id.tv_opt3);
        tv_opt3.setOnClickListener(this);
        tv_opt4=(TextView)mRoot.findViewById(R.id.tv_opt4);
        tv_opt4.setOnClickListener(this);
        tv_opt5=(TextView)mRoot.findViewById(R.id.tv_opt5);
        tv_opt5.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each case follows one pattern: colour the chosen label, show its marker view, fill in
        // the text, votes and percentage, record the selection, then either request or restore.
        // The cases differ only in index, key, list and flag.
        switch (v.getId()) {
            case R.id.tv_opt1:
                tv_opt1.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_opt2.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt3.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt4.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt5.setTextColor(getResources().getColor(R.color.pinkish_grey));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                // setOptions takes a 0-based index while the keys count from 1, so index 0 is
                // POLLOPTION1.
                setOptions(0);
                // Set before the request, so that the response handler's key comparison treats the
                // reply as the option on screen.
                selectedPoll="POLLOPTION1";
                if(isOption1==false) {
                    // First visit: start from page 0 and load it.
                    pageIndex=0;
                    pageSize=25;
                    apiCallingBasedOnInteractionType(getCommunitiesPost.id,"POLLOPTION1");
                }
                else {
                    // Later visit: paging resumes from this option's stored next index, and the
                    // cached users show without a request.
                    restorePaging("POLLOPTION1");
                    setData(isOption1,"POLLOPTION1",userInteractionList1);
                }

                isOption1=true;
                break;

            case R.id.tv_opt2:
                tv_opt1.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt2.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_opt3.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt4.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt5.setTextColor(getResources().getColor(R.color.pinkish_grey));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                setOptions(1);
                selectedPoll="POLLOPTION2";
                if(isOption2==false) {
                    pageIndex=0;
                    pageSize=25;
                    apiCallingBasedOnInteractionType(getCommunitiesPost.id,"POLLOPTION2");
                }
                else {
                    restorePaging("POLLOPTION2");
                    setData(isOption2,"POLLOPTION2",userInteractionList2);
                }
                isOption2=true;
                break;

            case R.id.tv_opt3:
                tv_opt1.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt2.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt3.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_opt4.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt5.setTextColor(getResources().getColor(R.color.pinkish_grey));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.VISIBLE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                setOptions(2);
                selectedPoll="POLLOPTION3";
                if(isOption3==false) {
                    pageIndex=0;
                    pageSize=25;
                    apiCallingBasedOnInteractionType(getCommunitiesPost.id,"POLLOPTION3");
                }
                else {
                    restorePaging("POLLOPTION3");
                    setData(isOption3,"POLLOPTION3",userInteractionList3);
                }
                isOption3=true;

                break;

            case R.id.tv_opt4:
                tv_opt1.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt2.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt3.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt4.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_opt5.setTextColor(getResources().getColor(R.color.pinkish_grey));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.VISIBLE);
                view5.setVisibility(View.GONE);
                setOptions(3);

                selectedPoll="POLLOPTION4";
                if(isOption4==false) {
                    pageIndex=0;
                    pageSize=25;
                    apiCallingBasedOnInteractionType(getCommunitiesPost.id,"POLLOPTION4");
                }
                else {
                    restorePaging("POLLOPTION4");
                    setData(isOption4,"POLLOPTION4",userInteractionList4);
                }
                isOption4=true;
                break;

            case R.id.tv_opt5:
                tv_opt1.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt2.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt3.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt4.setTextColor(getResources().getColor(R.color.pinkish_grey));
                tv_opt5.setTextColor(getResources().getColor(R.color.colorPrimary));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.VISIBLE);
                setOptions(4);
                selectedPoll="POLLOPTION5";
                if(isOption5==false) {
                    pageIndex=0;
                    pageSize=25;
                    apiCallingBasedOnInteractionType(getCommunitiesPost.id,"POLLOPTION5");
                }
                else {
                    restorePaging("POLLOPTION5");
                    setData(isOption5,"POLLOPTION5",userInteractionList5);
                }
                isOption5=true;
                break;
        }

    }
    /**
     * Shows a list through a new PollsResultAdapter. An empty list instead hides the RecyclerView
     * and shows a "No interaction" toast.
     */
    private void setData(boolean isOptionX, String pollsKey, List<UserInteraction> userInteractionListX) {
        if(userInteractionListX.size()>0) {
            rv_users.setVisibility(View.VISIBLE);
            pollsResultAdapter = new PollsResultAdapter(getActivity(), userInteractionListX);
            rv_users.setAdapter(pollsResultAdapter);
        }
        else {
            rv_users.setVisibility(View.GONE);
            showToast("No interaction");
        }
    }

    /**
     * Copies one option's stored paging into the shared fields. A missing index gives 0 and a
     * missing flag gives false, so an option that has not been answered cannot trigger a scroll
     * load.
     */
    private void restorePaging(String pollsKey) {
        pageIndex = pageIndexes.containsKey(pollsKey) ? pageIndexes.get(pollsKey) : 0;
        isMoreMemberExist = moreMembers.containsKey(pollsKey) && moreMembers.get(pollsKey);
    }

    /**
     * Maps an option key to its list; any key other than POLLOPTION2 to POLLOPTION5 falls through
     * to list 1.
     */
    private List<UserInteraction> listFor(String pollsKey) {
        if ("POLLOPTION2".equals(pollsKey)) return userInteractionList2;
        if ("POLLOPTION3".equals(pollsKey)) return userInteractionList3;
        if ("POLLOPTION4".equals(pollsKey)) return userInteractionList4;
        if ("POLLOPTION5".equals(pollsKey)) return userInteractionList5;
        return userInteractionList1;
    }

    /**
     * Treats a missing count as zero in the sums and comparisons below.
     */
    private int countOf(Integer count) {
        return count == null ? 0 : count;
    }

    /**
     * Fills in the option text, vote count and percentage for a 0-based option index; pollOptions
     * must hold more entries than that index.
     */
    private void setOptions(int option) {

        tv_poll_text.setText(getCommunitiesPost.poll.pollOptions.get(option).text);
        // The count serves as both the plural quantity and the format argument: 1 picks the
        // singular form, while 7 picks the plural form formatted with 7.
        if(option==0&&getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION1()!=null) {
            String msg = BraneZaApplication.getAppContext().getResources().getQuantityString(R.plurals.numberofvotes, getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION1(), getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION1());
            tv_poll_votes.setText(msg);
        }else  if(option==1&&getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION2()!=null) {
            String msg = BraneZaApplication.getAppContext().getResources().getQuantityString(R.plurals.numberofvotes, getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION2(), getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION2());
            tv_poll_votes.setText(msg);
        }
        else if(option==2&&getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION3()!=null) {
            String msg = BraneZaApplication.getAppContext().getResources().getQuantityString(R.plurals.numberofvotes, getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION3(), getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION3());
            tv_poll_votes.setText(msg);
        }
        else if(option==3&&getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION4()!=null) {
            String msg = BraneZaApplication.getAppContext().getResources().getQuantityString(R.plurals.numberofvotes, getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION4(), getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION4());
            tv_poll_votes.setText(msg);
        }
        else if(option==4&&getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION5()!=null) {
            String msg = BraneZaApplication.getAppContext().getResources().getQuantityString(R.plurals.numberofvotes, getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION5(), getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION5());
            tv_poll_votes.setText(msg);
        }
        else {
            // Reached when the chosen option's count is null or the index is past 4.
            tv_poll_votes.setText("0 Votes");
        }






        // Sum of all five counts, with nulls as zero. Example: counts 1, 2, null, null, null give
        // 3.
        int total=countOf(getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION1())+
                countOf(getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION2())+
                countOf(getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION3())+
                countOf(getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION4())+
                countOf(getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION5());

        int p=0;
        // True when at least one count is positive.
        if(!(countOf(getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION1())<=0&&
                countOf(getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION2())<=0&&
                countOf(getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION3())<=0&&
                countOf(getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION4())<=0&&
                countOf(getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION5())<=0)) {

            if (option == 0) {
                // Share of the total, truncated toward zero by the int cast. With counts 1 and 2,
                // option 0 shows 33 and option 1 shows 66, so the shown shares can sum to less
                // than 100.
                p=(int) (((double)getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION1()/(double)total)*100);

            } else if (option == 1) {
                p=(int) (((double)getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION2()/(double)total)*100);
            } else if (option == 2) {
                p=(int) (((double)getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION3()/(double)total)*100);
            } else if (option == 3) {
                p=(int) (((double)getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION4()/(double)total)*100);
            } else if (option == 4) {
                p=(int) (((double)getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION5()/(double)total)*100);
            }
            tv_poll_perc.setText(p + "%");
        }
        else {

            // Same formula when no count is positive. With every count zero, total is 0, 0.0/0.0
            // is NaN, and the int cast turns NaN into 0, so 0% shows.
            if (option == 0) {
                p=(int) (((double)getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION1()/(double)total)*100);

            } else if (option == 1) {
                p=(int) (((double)getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION2()/(double)total)*100);
            } else if (option == 2) {
                p=(int) (((double)getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION3()/(double)total)*100);
            } else if (option == 3) {
                p=(int) (((double)getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION4()/(double)total)*100);
            } else if (option == 4) {
                p=(int) (((double)getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION5()/(double)total)*100);
            }
            tv_poll_perc.setText(p + "%");
        }
    }

    /**
     * Handles one page of users for pollsKey. It first updates that option's paging, then appends
     * the users and redraws when the option is on screen.
     */
    public void onGetPollsInteractionsFromTypeSuccess(JsonObject jsonObject, String pollsKey) {
        Gson gson = new Gson();
        // The page object, parsed by Gson into Pages, supplies totalPages and number.
        if (jsonObject.has("page")) {
            Pages page = gson.fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {
            }.getType());
            // The option's stored index is the one just requested. Example: totalPages 3 and
            // page 0 loaded gives index 1 with more pages. Once page 2 arrives, 3 == 2 + 1 ends
            // paging.
            int requestedIndex = pageIndexes.containsKey(pollsKey) ? pageIndexes.get(pollsKey) : 0;
            if (page.totalPages != (requestedIndex + 1)) {
                // number is the page the server returned, so number + 1 is the next index to ask
                // for.
                pageIndexes.put(pollsKey, page.number + 1);
                moreMembers.put(pollsKey, true);
            } else {
                moreMembers.put(pollsKey, false);
            }
        } else {
            // With no page object, the option is treated as having no more pages.
            moreMembers.put(pollsKey, false);
        }
        // Only the selected option's paging goes into the shared fields. A late reply for an
        // option the user has since left changes only that option's maps.
        if (selectedPoll.equals(pollsKey)) {
            restorePaging(pollsKey);
        }

        // The whole object is parsed again, this time for the embedded user list.
        EmbeddedInteraction embeddedInteraction = gson.fromJson(jsonObject.toString(), EmbeddedInteraction.class);

        if (embeddedInteraction.UserInteractionList != null &&
                embeddedInteraction.UserInteractionList.userInteractionList1 != null &&
                embeddedInteraction.UserInteractionList.userInteractionList1.size() > 0) {
            // This branch handles a page holding at least one user. An empty page takes the else
            // branch below.
            isLoading = false;
            // The spinner hides on a reply for any key, including one not on screen.
            loading_spinner.setVisibility(View.GONE);
            if (selectedPoll.equals(pollsKey)) {
                rv_users.setVisibility(View.VISIBLE);
            }

            // Pages are appended, so an option's list grows page by page, and setData then builds
            // the adapter over the whole list.
            if(pollsKey=="POLLOPTION1") {
                userInteractionList1.addAll(embeddedInteraction.UserInteractionList.userInteractionList1);
                if (selectedPoll.equals(pollsKey)) setData(false,pollsKey,userInteractionList1);
            }
            else if(pollsKey=="POLLOPTION2") {
                userInteractionList2.addAll(embeddedInteraction.UserInteractionList.userInteractionList1);
                if (selectedPoll.equals(pollsKey)) setData(false,pollsKey,userInteractionList2);
            }
            else if(pollsKey=="POLLOPTION3") {
                userInteractionList3.addAll(embeddedInteraction.UserInteractionList.userInteractionList1);
                if (selectedPoll.equals(pollsKey)) setData(false,pollsKey,userInteractionList3);
            }
            else if(pollsKey=="POLLOPTION4") {
                userInteractionList4.addAll(embeddedInteraction.UserInteractionList.userInteractionList1);
                if (selectedPoll.equals(pollsKey)) setData(false,pollsKey,userInteractionList4);
            }
            else if(pollsKey=="POLLOPTION5") {
                userInteractionList5.addAll(embeddedInteraction.UserInteractionList.userInteractionList1);
                if (selectedPoll.equals(pollsKey)) setData(false,pollsKey,userInteractionList5);
            }
        } else {
            // An empty page ends paging. Cached pages of this option stay shown; with none
            // cached, setData hides the list and shows the toast.
            isLoading = false;
            // The map entry keeps later restorePaging calls from turning loading back on, and the
            // shared flag stops scroll loads for the option on screen.
            moreMembers.put(pollsKey, false);
            loading_spinner.setVisibility(View.GONE);
            if (selectedPoll.equals(pollsKey)) {
                isMoreMemberExist = false;
                setData(false, pollsKey, listFor(pollsKey));
            }
        }
    }
}
