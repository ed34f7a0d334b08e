package com.braneza.android.fragment;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.braneza.android.R;
import com.braneza.android.model.CDColorBook;
import com.braneza.android.model.CustomerSupport;
import com.braneza.android.model.DeenOnBoarding;
import com.braneza.android.model.LanguageCode;
import com.braneza.android.model.PrayerRequestList;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import link.fls.swipestack.SwipeStack;

/**
 * Fragment holding the adapters for the language list, the reciter list, the prayer-request swipe
 * stack and the onboarding slider. The inner adapters read fragment state such as colorBookList,
 * prayerRequestLists, layouts and deenOnBoarding.
 */
public class DeenUtilities extends BaseFragment implements SwipeStack.SwipeStackListener, View.OnClickListener {

    DeenOnBoarding deenOnBoarding;

    List<LanguageCode> languageCodeList;

    List<CDColorBook> colorBookList = new ArrayList<CDColorBook>();

    /**
     * Starts as "others", matching the General option that the slider preselects on bind.
     */
    String mSect = "others";

    /**
     * Layout resource ids, one per slider page, in page order. The slider's item count is this
     * array's length.
     */
    int[] layouts;

    private ArrayList<PrayerRequestList> prayerRequestLists;

    /**
     * This is the adapter class for Language Recycler View
     */
    public class LanguageAdapter extends RecyclerView.Adapter {

        Context context;

        List<LanguageCode> languageCodeList;

        View.OnClickListener onClickListener;


        public LanguageAdapter(Context context, List<LanguageCode> languageCodeList, View.OnClickListener onClickListener) {
            this.context = context;
            this.languageCodeList = languageCodeList;
            this.onClickListener = onClickListener;

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_azan_reciters, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder mHolder = (MyViewHolder) holder;
            mHolder.tv_name.setText(languageCodeList.get(position).language);

            // The selected language shows a check mark as the end drawable; the language icon
            // always stays at the start.
            if(languageCodeList.get(position).isSelected){
                mHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.lang),null, getResources().getDrawable(R.mipmap.check_material), null);

            }else{
                mHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.lang),null,null, null);

            }


            // One listener instance is shared by all rows and tells them apart by the view tag.
            mHolder.tv_name.setOnClickListener(onClickListener);
            // The tag carries the adapter position so the shared click listener can tell which row
            // was tapped. It is reset on every bind because holders are recycled across positions.
            mHolder.tv_name.setTag(position);
        }

        @Override
        public int getItemCount() {
            return languageCodeList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Lists the items of the CustomerSupport list by name using the reciter row layout, marking
     * the selected one.
     */
    public class AzanAdapter extends RecyclerView.Adapter {

        Context context;

        List<CustomerSupport> azans;

        View.OnClickListener onClickListener;


        public AzanAdapter(Context context, List<CustomerSupport> azans, View.OnClickListener onClickListener){
            this.context = context;
            this.azans = azans;
            this.onClickListener = onClickListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_azan_reciters, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder mHolder = (MyViewHolder) holder;
            mHolder.tv_name.setText(azans.get(position).name);

            // The selected reciter shows a check mark as the end drawable beside the audio icon.
            if(azans.get(position).isSelected){
                mHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.audio_icon),null, getResources().getDrawable(R.mipmap.check_material), null);

            }else{
                mHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.audio_icon),null,null, null);

            }

            mHolder.tv_name.setOnClickListener(onClickListener);
            // The tag carries the adapter position for the shared click listener and is reset on
            // every bind because holders are recycled.
            mHolder.tv_name.setTag(position);
        }

        @Override
        public int getItemCount() {
            return azans.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * This is the adapter class for the prayer request SwipeStack
     */

    public class SwipeStackAdapter extends BaseAdapter {

        /**
         * Public so callers can read the list backing the swipe stack.
         */
        public List<PrayerRequestList> mData ;

        public SwipeStackAdapter(List<PrayerRequestList> data){
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public PrayerRequestList getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they identify a card only as long as the list order does not
            // change.
            return position;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {

            // Reuses the recycled card view when one is passed in, and inflates only the first
            // time.
            if (contentView == null) {
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prayer_requests, parent, false);
            }
            RelativeLayout lay_bg = contentView.findViewById(R.id.layout_bg);
            ImageView imageView = contentView.findViewById(R.id.iv_profilepic);
            TextView tv_title = contentView.findViewById(R.id.tv_title);
            TextView tv_location = contentView.findViewById(R.id.tv_location);
            TextView tv_desc = contentView.findViewById(R.id.tv_desc);

            ImageView iv_setting = contentView.findViewById(R.id.iv_setting);

            Random rand = new Random();
            // nextInt throws IllegalArgumentException when colorBookList is empty, so colors must
            // be loaded before the stack is shown. A new random color is picked every time a card
            // view is produced.
            lay_bg.setBackgroundColor(Color.parseColor(colorBookList.get(rand.nextInt(colorBookList.size())).bgColor));

            iv_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads the fragment's prayerRequestLists, not mData, so the position must
                    // index both lists identically.
                    ReportingDialogSheet reportingDialogSheet = ReportingDialogSheet.newInstance("", prayerRequestLists.get(position).id,
                            "PRAYERREQUEST", Utils.resourceVersion);

                    reportingDialogSheet.show(getMain().getSupportFragmentManager(), "ReportingDialogSheet");
                }
            });

            // The title is set only when the requestor has a valid first name.
            if(prayerRequestLists.get(position).requestor != null && Utils.validateString(prayerRequestLists.get(position).requestor.firstName)){
                tv_title.setText(prayerRequestLists.get(position).requestor.firstName + " invited you to pray");

            }

            // Builds the location line. With a home location it reads "<country>, <time>"; without
            // one it is only the formatted time.
            StringBuffer dou = new StringBuffer();
            if(prayerRequestLists.get(position).requestor != null && prayerRequestLists.get(position).requestor.homeLocation != null){
                dou.append(prayerRequestLists.get(position).requestor.homeLocation.address.country+", ");

            }
            if(prayerRequestLists.get(position).requestor !=null && prayerRequestLists.get(position).requestor.media != null && prayerRequestLists.get(position).requestor.media.profilePic != null){
                // Every entry whose type equals "thumbnail" (ignoring case) is loaded into the
                // same ImageView.
                for(int i=0; i<prayerRequestLists.get(position).requestor.media.profilePic.resizedMediaList.size(); i++) {
                    if (prayerRequestLists.get(position).requestor.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(prayerRequestLists.get(position).requestor.media.profilePic.resizedMediaList.get(i).mediaUrl).into(imageView);

                    }
                }

            }

            dou.append(Utils.Formattime(prayerRequestLists.get(position).createdTS, getActivity()));


            tv_location.setText(dou.toString());
            tv_desc.setText(prayerRequestLists.get(position).title);


            return contentView;
        }
    }

    /**
     * This is the adapter class for ViewPager
     */

    public class ViewsSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,  int viewType) {
            // The viewType here is the layout resource id returned by getItemViewType, not a small
            // type index.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(viewType, viewGroup,false);

            return new SliderViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            final SliderViewHolder viewholder = (SliderViewHolder)holder;

            if(viewholder.btn_shia != null) {
                // This handler restyles btn_sunni and btn_general as well, so any layout
                // containing one sect button must contain all three.
                viewholder.btn_shia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSect = "shia";
                        viewholder.btn_shia.setBackground(getResources().getDrawable(R.drawable.button_bg_hover));
                        viewholder.btn_sunni.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));
                        viewholder.btn_general.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));

                        viewholder.btn_shia.setTextColor(getResources().getColor(R.color.white_three));
                        viewholder.btn_sunni.setTextColor(getResources().getColor(R.color.colorPrimary));
                        viewholder.btn_general.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                });
            }

            if(viewholder.btn_sunni != null) {
                viewholder.btn_sunni.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSect = "sunni";
                        viewholder.btn_sunni.setBackground(getResources().getDrawable(R.drawable.button_bg_hover));
                        viewholder.btn_shia.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));
                        viewholder.btn_general.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));

                        viewholder.btn_sunni.setTextColor(getResources().getColor(R.color.white_three));
                        viewholder.btn_shia.setTextColor(getResources().getColor(R.color.colorPrimary));
                        viewholder.btn_general.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                });
            }

            if(viewholder.btn_general != null) {
                viewholder.btn_general.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSect = "others";

                        viewholder.btn_general.setBackground(getResources().getDrawable(R.drawable.button_bg_hover));
                        viewholder.btn_shia.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));
                        viewholder.btn_sunni.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));

                        viewholder.btn_general.setTextColor(getResources().getColor(R.color.white_three));
                        viewholder.btn_shia.setTextColor(getResources().getColor(R.color.colorPrimary));
                        viewholder.btn_sunni.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                });
                // Simulates a tap so mSect becomes "others" and the General button is styled as
                // selected. Every rebind of this page resets the choice to "others".
                viewholder.btn_general.performClick();
            }

            if(viewholder.textView2 != null){
                // Entries 0, 1 and 2 of deenonboarding feed the text of successive pages, so the
                // list needs at least three entries.
                viewholder.textView2.setText(deenOnBoarding.deenonboarding.get(0).label);
            }

            if(viewholder.textView3 != null){
                viewholder.textView3.setText(deenOnBoarding.deenonboarding.get(1).label);
            }
            if(viewholder.textView4 != null){
                viewholder.textView4.setText(deenOnBoarding.deenonboarding.get(1).desc);
            }
            if(viewholder.tv_note != null){
                // secfooter is rendered as HTML markup, not shown as plain text.
                viewholder.tv_note.setText(Html.fromHtml(deenOnBoarding.deenonboarding.get(1).secfooter));
            }

            if(viewholder.tv_ready != null){
                viewholder.tv_ready.setText(deenOnBoarding.deenonboarding.get(2).label);
            }

            if(viewholder.tv_desc != null){
                viewholder.tv_desc.setText(deenOnBoarding.deenonboarding.get(2).desc);
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Each page's view type is its layout resource id, so onCreateViewHolder can inflate
            // it directly. This means every entry in layouts must be a valid layout id.
            return layouts[position];
        }

        @Override
        public int getItemCount() {
            return layouts.length;
        }

        public class SliderViewHolder extends RecyclerView.ViewHolder {

            Button btn_sunni, btn_shia, btn_general;

            public TextView textView2, textView3, textView4, tv_note, tv_ready, tv_desc;

            /**
             * The pages use different layouts, and findViewById returns null for views a layout
             * lacks. That is why onBindViewHolder null-checks every field before binding.
             */
            public SliderViewHolder(View itemView) {
                super(itemView);

                btn_sunni = itemView.findViewById(R.id.btn_sunni);
                btn_shia = itemView.findViewById(R.id.btn_shia);
                btn_general = itemView.findViewById(R.id.btn_general);
                btn_sunni = itemView.findViewById(R.id.btn_sunni);
                textView2 = itemView.findViewById(R.id.textView2);
                textView3 = itemView.findViewById(R.id.textView3);
                textView4 = itemView.findViewById(R.id.textView4);

                tv_note = itemView.findViewById(R.id.tv_note);
                tv_ready = itemView.findViewById(R.id.tv_ready);
                tv_desc = itemView.findViewById(R.id.tv_desc);

            }
        }
    }

}
