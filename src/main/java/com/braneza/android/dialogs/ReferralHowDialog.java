/*
 * Shows a full-screen "how referrals work" page bound through view binding and filled from the
 * English content of the "screen-4" entry in the cached referral JSON. setData fills a title,
 * banner and three labelled steps, plus a second section whose long description collapses behind a
 * read-more toggle. When the content has a video id, it also loads a YouTube thumbnail and wires a
 * play button. A footer link opens an in-app web page. addReadMore and addReadLess call each other
 * from their click spans, so each tap swaps the description between its collapsed and full form.
 */
package com.braneza.android.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.braneza.android.R;
import com.braneza.android.WebviewURL;
import com.braneza.android.YoutubeDialogActivity;
import com.braneza.android.databinding.DialogReferralHowBinding;
import com.braneza.android.model.Content;
import com.braneza.android.model.ReferralModel;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class ReferralHowDialog extends DialogFragment {
    public static final String TAG = "ReferralHowDialog";
    DialogReferralHowBinding binding;
    ReferralModel referralModel;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Both dimensions MATCH_PARENT give a full-screen window; this is applied once the
            // dialog exists in onStart.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogReferralHowBinding.inflate(inflater, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The binding is inflated first because setData writes to it. A null parse result from an
        // empty string skips the loop, so no listeners or texts are set, not even the cancel
        // button's.
        referralModel = new Gson().fromJson(PreferencesManager.getInstance().getString("cd_rederral_screen", ""), ReferralModel.class);
        for(int c=0; referralModel != null && c<referralModel.referralsList.size(); c++){
            if(referralModel.referralsList.get(c).id.equalsIgnoreCase("screen-4")){
                for(int i=0; i<referralModel.referralsList.get(c).content.size(); i++){
                    if(referralModel.referralsList.get(c).content.get(i).lang.equalsIgnoreCase("en")){
                        setData(referralModel.referralsList.get(c).content.get(i));
                    }
                }
            }
        }
        return binding.getRoot();
    }

    private void setData(Content item) {
        // The cancel listener is attached only here, so it exists only when a matching English
        // "screen-4" item was found.
        binding.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.tvTitle.setText(item.title);
        binding.tvDesc.setText(item.desc);
        Picasso.get()
                .load(item.imgUrl)
                .into(binding.ivBanner);
        // The three step rows read indexes 0, 1 and 2 of primaryITEMs, so the list must hold at
        // least three entries, or get throws IndexOutOfBoundsException.
        binding.tvInvite.setText(item.primaryITEMs.get(0).label);
        binding.tvInviteDesc.setText(item.primaryITEMs.get(0).desc);
        binding.tvInvite2.setText(item.primaryITEMs.get(1).label);
        binding.tvInviteDesc2.setText(item.primaryITEMs.get(1).desc);
        binding.tvInvite3.setText(item.primaryITEMs.get(2).label);
        binding.tvInviteDesc3.setText(item.primaryITEMs.get(2).desc);

        binding.tvTitle2.setText(item.secheader1);
        // Descriptions over 500 characters start collapsed to their first 100 characters plus a
        // link. For example, a 600-character text shows 100 characters, then "... read more";
        // shorter or rejected strings are shown in full.
        if(Utils.validateString(item.secdescription1) && item.secdescription1.length()>500){
            addReadMore(item.secdescription1,binding.tvDesc2);
        }else{
            binding.tvDesc2.setText(item.secdescription1);
        }


        if(item.videoId!= null){

            // The thumbnail section stays in its layout state until a thumbnail actually loads,
            // and it becomes visible only in onThumbnailLoaded.
            binding.videoThumbnailImageView.initialize(getString(R.string.youtube_key), new YouTubeThumbnailView.OnInitializedListener() {
                @Override
                public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                }

                @Override
                public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                    youTubeThumbnailLoader.setVideo(item.videoId);
                    youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                        @Override
                        public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                            // The loader is released once it has delivered a thumbnail or an
                            // error, because it loads just this one video.
                            youTubeThumbnailLoader.release();

                            binding.videoThumbnailLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                            Log.e("TAG", "Youtube Thumbnail Error");
                            youTubeThumbnailLoader.release();
                        }
                    });

                }
            });

            binding.ivButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // YoutubeDialogActivity receives the video id under the "video_id" extra;
                    // without a video id this button gets no listener.
                    startActivity(new Intent(getActivity(), YoutubeDialogActivity.class).putExtra("video_id", item.videoId));
                }
            });
        }

        binding.next.setText(item.footerHyperlink);
        binding.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent webintent = new Intent(view.getContext(), WebviewURL.class);
                // WebviewURL is given footerimgUrl as the page address under "linkurl", with a
                // fixed toolbar title.
                webintent.putExtra("linkurl", item.footerimgUrl);
                webintent.putExtra("TOOLBARTITLE", "Support Us");
                view.getContext().startActivity(webintent);
            }
        });
    }

    private void addReadMore(final String text, final TextView textView) {
        // Called only for texts over 500 characters, so substring(0,100) is always in range. The
        // result is 100 characters plus the 13-character "... read more", 113 characters in all.
        SpannableString readMore = new SpannableString(text.substring(0,100)+"... read more");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addReadLess(text, textView);
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above the colour is resolved through ContextCompat with the
                    // activity; older releases use the Resources.getColor overload without a
                    // theme.
                    ds.setColor(ContextCompat.getColor(getActivity(), R.color.topaz));
                } else {
                    ds.setColor(getResources().getColor(R.color.topaz));
                }

            }
        };

        // The start index also takes in the space before the phrase. For 113 characters it is 113
        // − 9 − 1 = 103, so " read more" at indexes 103–112 is the clickable range.
        readMore.setSpan(clickableSpan, readMore.length() - "read more".length()-1, readMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(readMore);
        // LinkMovementMethod makes the TextView route taps to the ClickableSpan; without it the
        // link would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addReadLess(final String text, final TextView textView) {
        // The full text plus " read less"; for a 600-character description that is 610 characters,
        // and tapping the link collapses it again through addReadMore.
        SpannableString readMore = new SpannableString(text+" read less");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addReadMore(text, textView);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(ContextCompat.getColor(getActivity(), R.color.topaz));
                }else{
                    ds.setColor(getResources().getColor(R.color.topaz));
                }

            }
        };

        // As in addReadMore, the extra −1 includes the leading space: 610 − 9 − 1 = 600, so
        // indexes 600–609 form the link.
        readMore.setSpan(clickableSpan, readMore.length() - "read less".length()-1, readMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(readMore);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    YouTubePlayer.OnInitializedListener onInitializedListener;
    YouTubePlayerView youtube_player;

}
