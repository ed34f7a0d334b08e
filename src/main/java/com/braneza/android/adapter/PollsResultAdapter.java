/*
 * Fills a RecyclerView list of users taken from UserInteraction records, one row each with a
 * 1-based rank, full name, avatar and mobile number. onCreateViewHolder inflates the row layout,
 * and MyViewHolder looks up its views once. onBindViewHolder then rewrites the rank, name, avatar
 * and number from the record at the given position, so a recycled row does not keep another user's
 * data. Tapping an avatar opens UserDetailsFragment for that user on top of the activity's main
 * container. The list is held by reference, and getItemCount reads its current size.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.fragment.UserDetailsFragment;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.utils.PreferencesManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PollsResultAdapter extends RecyclerView.Adapter
{
      /**
       * Hosts the details fragment, so it must be an AppCompatActivity for the cast in the click
       * handler to succeed.
       */
      Context context;
         /**
          * Held by reference, not copied, so getItemCount and every bind read it directly; the
          * caller must notify the adapter after changing it.
          */
         List<UserInteraction> userInteractions;

         public PollsResultAdapter(Context context, List<UserInteraction> userInteractions)
         {

           this.context=context;
             this.userInteractions=userInteractions;
         }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false so that RecyclerView attaches and recycles the row
        // itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.rsvpdetailslayout,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {

        MyViewHolder holder1=(MyViewHolder)holder;
        // The rank is 1-based: position 0 shows "1" and position 4 shows "5".
        holder1.count_rsvp.setText(""+(position+1));
        // A record with no user gets an empty name; otherwise the first and last names are joined
        // by one space.
        holder1.userRsvpName.setText(userInteractions.get(position).realmGet$getUser()==null ? "" : userInteractions.get(position).realmGet$getUser().realmGet$firstName()+" "+userInteractions.get(position).realmGet$getUser().realmGet$lastName());


        // Only a user with a complete chain of media, profile picture and resized list enters the
        // URL branch; a break anywhere falls through to a gender default.
        if(userInteractions.get(position).realmGet$getUser()!=null &&userInteractions.get(position).realmGet$getUser().realmGet$media()!=null &&  userInteractions.get(position).realmGet$getUser().realmGet$media().realmGet$profilePic()!=null && userInteractions.get(position).realmGet$getUser().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList()!=null)
        {
            // The gender default is loaded first so the avatar has an image even if no entry in
            // the list matches. Picasso replaces a pending request into the same view, so a later
            // URL load takes over. Gender 1 picks the male image and any other value picks the
            // female one.
            Picasso.get().load(userInteractions.get(position).realmGet$getUser().realmGet$gender()==1 ? R.mipmap.male_default : R.mipmap.female_default).into(holder1.user_pic);
            for(int j=0;j<userInteractions.get(position).realmGet$getUser().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().size();j++)
            {
                // Both thumbnail and resized entries are loaded, and the last match in list order
                // wins: for [thumbnail, resized] the resized URL is the one that ends up shown.
                if(userInteractions.get(position).realmGet$getUser().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().get(j).realmGet$type().equalsIgnoreCase("thumbnail"))
                {
                    Picasso.get().load(userInteractions.get(position).realmGet$getUser().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().get(j).realmGet$mediaUrl()).into(holder1.user_pic);
                }
                else if(userInteractions.get(position).realmGet$getUser().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().get(j).realmGet$type().equalsIgnoreCase("resized"))
                {
                    Picasso.get().load(userInteractions.get(position).realmGet$getUser().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().get(j).realmGet$mediaUrl()).into(holder1.user_pic);
                }
            }
        }
        else if(userInteractions.get(position).realmGet$getUser()!=null && userInteractions.get(position).realmGet$getUser().realmGet$gender()==1)
        {
            Picasso.get().load(R.mipmap.male_default).into(holder1.user_pic);
        }else
        {
            Picasso.get().load(R.mipmap.female_default).into(holder1.user_pic);
        }


        // Cleared first so a recycled row never keeps a number that belongs to another user.
        holder1.communityrsvp.setText("");
        if(userInteractions.get(position).realmGet$getUser()!=null &&userInteractions.get(position).realmGet$getUser().realmGet$contactPoints() !=null)
        {
            // If several contact points have type MOBILE (any case), the last one is shown. If
            // there is none, the text is left empty.
            for (int m=0;m<userInteractions.get(position).realmGet$getUser().realmGet$contactPoints().size();m++)
            {
                if(userInteractions.get(position).realmGet$getUser().realmGet$contactPoints().get(m).realmGet$type().equalsIgnoreCase("MOBILE"))
                {
                    holder1.communityrsvp.setText(""+userInteractions.get(position).realmGet$getUser().realmGet$contactPoints().get(m).realmGet$value());
                }
            }
        }
        // A new listener replaces the recycled one on each bind, and it uses the position captured
        // at bind time.
        holder1.user_pic.setOnClickListener(new View.OnClickListener()
        {
              @Override
              public void onClick(View view)
              {
                  // Only the id is filled in, and UserDetailsFragment receives this partial
                  // GetUser under the USER_DETAILS key.
                  GetUser detailsUserResponse = new GetUser();
                  detailsUserResponse.id=userInteractions.get(position).realmGet$getUser().realmGet$id();

                  Bundle bundle=new Bundle();
                  bundle.putSerializable(PreferencesManager.PrefKey.USER_DETAILS,detailsUserResponse);
                  // The fragment is added over R.id.main_container_wrapper rather than replacing
                  // it. The transaction goes on the back stack as "PollsResults", so Back removes
                  // it and returns to this list.
                  UserDetailsFragment fragment=new UserDetailsFragment();
                  fragment.setArguments(bundle);
                  ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper,fragment).addToBackStack("PollsResults").commit();
              }
          });



    }

    @Override
    public int getItemCount() {
        return userInteractions.size();
    }


    /**
     * Caches the row's views once per inflated layout so that binds avoid repeated findViewById
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView count_rsvp,event_coomu,userRsvpName, event_loc_rsvp,communityrsvp;
        ImageView user_pic;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            count_rsvp=itemView.findViewById(R.id.count_rsvp);
            userRsvpName=itemView.findViewById(R.id.name_rsvp);
            event_loc_rsvp=itemView.findViewById(R.id.communityrsvp);
            event_coomu=itemView.findViewById(R.id.location_rsvp);
            user_pic=itemView.findViewById(R.id.circle_rsvp);
            communityrsvp=itemView.findViewById(R.id.communityrsvp);

        }
    }
}
