/*
 * Shows a dialog listing how many of each reaction an item received, with a grand total above the
 * list. Three maps keyed by reaction name hold the counts in display order, a drawable id for each
 * name and a color resource id for each name. They come in through the factory, are saved to the
 * instance state bundle and restored in onCreate, and are read when the view is created to build
 * one row per count entry.
 */
package com.braneza.android.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ReactionsInteractionDialogFrag extends DialogFragment {

    /**
     * The insertion order of this map sets the order of the rows, so it must be kept when saving.
     */
    LinkedHashMap<String, Integer> hashNumOfReaction;
    HashMap<String, Integer> hashImgOfReaction;
    HashMap<String, Integer> hashColorOfReaction;
    View mRoot;
    RecyclerView rvReactions;
    TextView tvNumReaction;

    /**
     * The maps are stored by reference, so later changes the caller makes to them show up on the
     * next bind.
     */
    public static ReactionsInteractionDialogFrag newInstance(LinkedHashMap<String, Integer> hashNumOfReaction, HashMap<String, Integer> hashImgOfReaction, HashMap<String, Integer> hashColorOfReaction) {
        ReactionsInteractionDialogFrag reactionDialog = new ReactionsInteractionDialogFrag();
        reactionDialog.setHashNumOfReaction(hashNumOfReaction);
        reactionDialog.setHashImgOfReaction(hashImgOfReaction);
        reactionDialog.setHashColorOfReaction(hashColorOfReaction);
        return reactionDialog;
    }

    public void setHashNumOfReaction(LinkedHashMap<String, Integer> hashNumOfReaction) {
        this.hashNumOfReaction = hashNumOfReaction;
    }

    public void setHashImgOfReaction(HashMap<String, Integer> hashImgOfReaction) {
        this.hashImgOfReaction = hashImgOfReaction;
    }

    public void setHashColorOfReaction(HashMap<String, Integer> hashColorOfReaction) {
        this.hashColorOfReaction = hashColorOfReaction;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start savedInstanceState is null and the maps from the factory are used as
        // set; after recreation the maps are rebuilt from the bundle.
        if (savedInstanceState != null) {
            // A parcelled map comes back as a plain HashMap, so the row order is kept as a key list.
            HashMap<String, Integer> counts = (HashMap<String, Integer>) savedInstanceState.getSerializable("hashNumOfReaction");
            ArrayList<String> keys = savedInstanceState.getStringArrayList("reactionKeys");
            if (counts != null && keys != null) {
                hashNumOfReaction = new LinkedHashMap<>();
                for (String key : keys) {
                    hashNumOfReaction.put(key, counts.get(key));
                }
            }
            hashImgOfReaction = (HashMap<String, Integer>) savedInstanceState.getSerializable("hashImgOfReaction");
            hashColorOfReaction = (HashMap<String, Integer>) savedInstanceState.getSerializable("hashColorOfReaction");
        }
    }

    /**
     * Saves the counts together with their key order as a separate list, which onCreate uses to
     * rebuild the LinkedHashMap. The image and color maps are saved even when null and come back
     * as null.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (hashNumOfReaction != null) {
            outState.putSerializable("hashNumOfReaction", hashNumOfReaction);
            outState.putStringArrayList("reactionKeys", new ArrayList<>(hashNumOfReaction.keySet()));
        }
        outState.putSerializable("hashImgOfReaction", hashImgOfReaction);
        outState.putSerializable("hashColorOfReaction", hashColorOfReaction);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_reactions_interaction, container);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvReactions = mRoot.findViewById(R.id.rvReactions);
        tvNumReaction = mRoot.findViewById(R.id.tvNumReaction);

        // Rows are laid out with the application context, and the adapter gets the same three maps
        // that the dialog holds.
        rvReactions.setLayoutManager(new LinearLayoutManager(BraneZaApplication.getAppContext()));
        rvReactions.setAdapter(new MyReactionAdapter(hashNumOfReaction,hashImgOfReaction,hashColorOfReaction));

        // The total is the sum of all counts; for example, Like 3 and Love 2 show 5.
        int allReactions = 0;
        for (Integer value : hashNumOfReaction.values()) {
            allReactions+=value;
        }
        tvNumReaction.setText(String.valueOf(allReactions));
    }


    /**
     * Binds each count entry to a row by position and looks up the image and color stored under
     * the same name.
     */
    class MyReactionAdapter extends RecyclerView.Adapter<MyReactionAdapter.MyViewHolder> {
        LinkedHashMap<String, Integer> hashNumOfReaction;
        HashMap<String, Integer> hashImgOfReaction;
        HashMap<String, Integer> hashColorOfReaction;

        public MyReactionAdapter(LinkedHashMap<String, Integer> hashNumOfReaction, HashMap<String, Integer> hashImgOfReaction, HashMap<String, Integer> hashColorOfReaction) {
            this.hashNumOfReaction = hashNumOfReaction;
            this.hashImgOfReaction = hashImgOfReaction;
            this.hashColorOfReaction = hashColorOfReaction;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reactions, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The position indexes the keys in insertion order, so with keys Like then Love,
            // position 1 shows Love; the key list is rebuilt on every bind.
            List<String> keyList = new ArrayList<>(hashNumOfReaction.keySet());
            // A name missing from the image or color map yields a null that fails to unbox. The
            // exception is caught, so that row keeps the text already set but may show an image or
            // color left from a recycled row.
            try {
                holder.tvNameReaction.setText(keyList.get(position));
                holder.tvNumReaction.setText(String.valueOf(hashNumOfReaction.get(keyList.get(position))));
                holder.imgReaction.setImageResource(hashImgOfReaction.get(keyList.get(position)));
                // The stored value is a color resource id, turned into a color through the
                // application resources.
                holder.tvNameReaction.setTextColor(BraneZaApplication.getAppContext().getResources().getColor(hashColorOfReaction.get(keyList.get(position))));
                holder.tvNumReaction.setTextColor(BraneZaApplication.getAppContext().getResources().getColor(hashColorOfReaction.get(keyList.get(position))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // One row per counted reaction; an empty map shows an empty list.
            return hashNumOfReaction.size();
        }

        /**
         * Keeps the row's name, count and image views so that binding does not look them up again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tvNumReaction, tvNameReaction;
            ImageView imgReaction;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tvNumReaction = itemView.findViewById(R.id.tvNumReaction);
                tvNameReaction = itemView.findViewById(R.id.tvNameReaction);
                imgReaction = itemView.findViewById(R.id.imgReaction);

            }
        }
    }
}
