/*
 * Picks the data binding class for each of 41 layout resources, and maps both ways between layout
 * ids and their view tag strings. When getDataBinder is asked for a layout,
 * INTERNAL_LAYOUT_ID_LOOKUP turns the resource id into a dense index from 1 to 41, and the switch
 * uses that index. The switch then checks that the root view's tag equals the expected
 * "layout/<name>_0" string before it builds the matching binding. getLayoutId goes the other way,
 * from tag string to resource id, through InnerLayoutIdLookup, and convertBrIdToString names
 * variable ids through InnerBrLookup. All three tables are static, are filled once in class
 * initializers and are only read afterwards.
 */
package com.sendbird.uikit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.databinding.SbFragmentChannelBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentChannelListBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentChannelSettingsBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentCreateChannelBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentInviteChannelBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentMemberListBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentPhotoViewBindingImpl;
import com.sendbird.uikit.databinding.SbViewAdminMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewAdminMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewAppBarBindingImpl;
import com.sendbird.uikit.databinding.SbViewChannelCoverBindingImpl;
import com.sendbird.uikit.databinding.SbViewChannelPreviewBindingImpl;
import com.sendbird.uikit.databinding.SbViewChannelSettingsBindingImpl;
import com.sendbird.uikit.databinding.SbViewDialogBindingImpl;
import com.sendbird.uikit.databinding.SbViewDialogListItemBindingImpl;
import com.sendbird.uikit.databinding.SbViewMemberPreviewBindingImpl;
import com.sendbird.uikit.databinding.SbViewMessageInputBindingImpl;
import com.sendbird.uikit.databinding.SbViewMessageRecyclerViewBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyFileImageMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyFileImageMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyFileMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyFileMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyFileVideoMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyFileVideoMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyMessageStatusBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyUserMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyUserMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherFileImageMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherFileImageMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherFileMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherFileMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherFileVideoMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherFileVideoMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherUserMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherUserMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewStatusFrameBindingImpl;
import com.sendbird.uikit.databinding.SbViewTimeLineMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewTimeLineMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewToastBindingImpl;
import com.sendbird.uikit.databinding.SbViewUserListItemBindingImpl;
import com.sendbird.uikit.databinding.SbViewUserPreviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the androidx DataBinderMapper hooks, so each method answers one kind of lookup for
 * this module's layouts. Adding a layout takes four coordinated edits: a new index constant, a put
 * in the static block below, a switch case in the single-view getDataBinder, and a tag entry in
 * InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The index constants run from 1 to 41 with no gaps and none equal to 0. SparseIntArray.get
   * returns 0 for a missing key, and the "> 0" tests in both getDataBinder overloads rely on 0
   * meaning "not one of these layouts", so no constant may be given the value 0.
   */
  private static final int LAYOUT_SBFRAGMENTCHANNEL = 1;

  private static final int LAYOUT_SBFRAGMENTCHANNELLIST = 2;

  private static final int LAYOUT_SBFRAGMENTCHANNELSETTINGS = 3;

  private static final int LAYOUT_SBFRAGMENTCREATECHANNEL = 4;

  private static final int LAYOUT_SBFRAGMENTINVITECHANNEL = 5;

  private static final int LAYOUT_SBFRAGMENTMEMBERLIST = 6;

  private static final int LAYOUT_SBFRAGMENTPHOTOVIEW = 7;

  private static final int LAYOUT_SBVIEWADMINMESSAGE = 8;

  /**
   * Component layouts are separate resources from their plain counterparts and get their own
   * index, here 9 against 8 for sb_view_admin_message, along with their own binding class.
   */
  private static final int LAYOUT_SBVIEWADMINMESSAGECOMPONENT = 9;

  private static final int LAYOUT_SBVIEWAPPBAR = 10;

  private static final int LAYOUT_SBVIEWCHANNELCOVER = 11;

  private static final int LAYOUT_SBVIEWCHANNELPREVIEW = 12;

  private static final int LAYOUT_SBVIEWCHANNELSETTINGS = 13;

  private static final int LAYOUT_SBVIEWDIALOG = 14;

  private static final int LAYOUT_SBVIEWDIALOGLISTITEM = 15;

  private static final int LAYOUT_SBVIEWMEMBERPREVIEW = 16;

  private static final int LAYOUT_SBVIEWMESSAGEINPUT = 17;

  private static final int LAYOUT_SBVIEWMESSAGERECYCLERVIEW = 18;

  private static final int LAYOUT_SBVIEWMYFILEIMAGEMESSAGE = 19;

  private static final int LAYOUT_SBVIEWMYFILEIMAGEMESSAGECOMPONENT = 20;

  private static final int LAYOUT_SBVIEWMYFILEMESSAGE = 21;

  private static final int LAYOUT_SBVIEWMYFILEMESSAGECOMPONENT = 22;

  private static final int LAYOUT_SBVIEWMYFILEVIDEOMESSAGE = 23;

  private static final int LAYOUT_SBVIEWMYFILEVIDEOMESSAGECOMPONENT = 24;

  private static final int LAYOUT_SBVIEWMYMESSAGESTATUS = 25;

  private static final int LAYOUT_SBVIEWMYUSERMESSAGE = 26;

  private static final int LAYOUT_SBVIEWMYUSERMESSAGECOMPONENT = 27;

  private static final int LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGE = 28;

  private static final int LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGECOMPONENT = 29;

  private static final int LAYOUT_SBVIEWOTHERFILEMESSAGE = 30;

  private static final int LAYOUT_SBVIEWOTHERFILEMESSAGECOMPONENT = 31;

  private static final int LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGE = 32;

  private static final int LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGECOMPONENT = 33;

  private static final int LAYOUT_SBVIEWOTHERUSERMESSAGE = 34;

  private static final int LAYOUT_SBVIEWOTHERUSERMESSAGECOMPONENT = 35;

  private static final int LAYOUT_SBVIEWSTATUSFRAME = 36;

  private static final int LAYOUT_SBVIEWTIMELINEMESSAGE = 37;

  private static final int LAYOUT_SBVIEWTIMELINEMESSAGECOMPONENT = 38;

  private static final int LAYOUT_SBVIEWTOAST = 39;

  private static final int LAYOUT_SBVIEWUSERLISTITEM = 40;

  /**
   * Holds the highest index, 41, which equals the initial capacity given to both 41-entry lookup
   * tables. A layout added after this one would take 42, and the tables would simply grow past
   * their initial size.
   */
  private static final int LAYOUT_SBVIEWUSERPREVIEW = 41;

  /**
   * Keyed by R.layout resource id, with the local index as value, so the switch can run on small
   * constants rather than on resource ids. It is read-only once the static block below has run.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(41);

  static {
    // Each put pairs one R.layout id with its constant. Insertion order does not matter to a
    // SparseIntArray, but a repeated key would silently overwrite the earlier index.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_channel, LAYOUT_SBFRAGMENTCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_channel_list, LAYOUT_SBFRAGMENTCHANNELLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_channel_settings, LAYOUT_SBFRAGMENTCHANNELSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_create_channel, LAYOUT_SBFRAGMENTCREATECHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_invite_channel, LAYOUT_SBFRAGMENTINVITECHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_member_list, LAYOUT_SBFRAGMENTMEMBERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_photo_view, LAYOUT_SBFRAGMENTPHOTOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_admin_message, LAYOUT_SBVIEWADMINMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_admin_message_component, LAYOUT_SBVIEWADMINMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_app_bar, LAYOUT_SBVIEWAPPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_channel_cover, LAYOUT_SBVIEWCHANNELCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_channel_preview, LAYOUT_SBVIEWCHANNELPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_channel_settings, LAYOUT_SBVIEWCHANNELSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_dialog, LAYOUT_SBVIEWDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_dialog_list_item, LAYOUT_SBVIEWDIALOGLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_member_preview, LAYOUT_SBVIEWMEMBERPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_message_input, LAYOUT_SBVIEWMESSAGEINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_message_recycler_view, LAYOUT_SBVIEWMESSAGERECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_file_image_message, LAYOUT_SBVIEWMYFILEIMAGEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_file_image_message_component, LAYOUT_SBVIEWMYFILEIMAGEMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_file_message, LAYOUT_SBVIEWMYFILEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_file_message_component, LAYOUT_SBVIEWMYFILEMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_file_video_message, LAYOUT_SBVIEWMYFILEVIDEOMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_file_video_message_component, LAYOUT_SBVIEWMYFILEVIDEOMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_message_status, LAYOUT_SBVIEWMYMESSAGESTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_user_message, LAYOUT_SBVIEWMYUSERMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_user_message_component, LAYOUT_SBVIEWMYUSERMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_file_image_message, LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_file_image_message_component, LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_file_message, LAYOUT_SBVIEWOTHERFILEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_file_message_component, LAYOUT_SBVIEWOTHERFILEMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_file_video_message, LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_file_video_message_component, LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_user_message, LAYOUT_SBVIEWOTHERUSERMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_user_message_component, LAYOUT_SBVIEWOTHERUSERMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_status_frame, LAYOUT_SBVIEWSTATUSFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_time_line_message, LAYOUT_SBVIEWTIMELINEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_time_line_message_component, LAYOUT_SBVIEWTIMELINEMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_toast, LAYOUT_SBVIEWTOAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_user_list_item, LAYOUT_SBVIEWUSERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_user_preview, LAYOUT_SBVIEWUSERPREVIEW);
  }

  /**
   * Builds the binding for a single-root layout. For example, R.layout.sb_view_toast looks up to
   * index 39; if the view's tag is "layout/sb_view_toast_0" the result is a new
   * SbViewToastBindingImpl(component, view), and any other non-null tag throws
   * IllegalArgumentException. A resource id absent from the table looks up to 0 and yields null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id that was never put here comes back as 0, the SparseIntArray default, which
    // skips the whole block and falls to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of these, so unrelated views with
      // no tag are never rejected here.
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag fails at once with a RuntimeException,
      // before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case from 1 to 41 either returns a binding or throws, and the lookup only ever
      // yields these indices or 0. Control therefore never leaves the switch without a result, and
      // a positive index never reaches the return null below.
      switch(localizedLayoutId) {
        case  LAYOUT_SBFRAGMENTCHANNEL: {
          // Calling equals on the literal means a tag that is not a String, or any other text,
          // simply fails the match and leads to the exception below instead of a cast error. Only
          // the "_0" suffix is accepted, so each layout has exactly one valid tag.
          if("layout/sb_fragment_channel_0".equals(tag)) {
            return new SbFragmentChannelBindingImpl(component, view);
          }
          // The message includes the received tag so that a root view inflated from a different
          // layout, or one whose tag was altered, can be traced.
          throw new IllegalArgumentException("The tag for sb_fragment_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTCHANNELLIST: {
          if("layout/sb_fragment_channel_list_0".equals(tag)) {
            return new SbFragmentChannelListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_channel_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTCHANNELSETTINGS: {
          if("layout/sb_fragment_channel_settings_0".equals(tag)) {
            return new SbFragmentChannelSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_channel_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTCREATECHANNEL: {
          if("layout/sb_fragment_create_channel_0".equals(tag)) {
            return new SbFragmentCreateChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_create_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTINVITECHANNEL: {
          if("layout/sb_fragment_invite_channel_0".equals(tag)) {
            return new SbFragmentInviteChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_invite_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTMEMBERLIST: {
          if("layout/sb_fragment_member_list_0".equals(tag)) {
            return new SbFragmentMemberListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_member_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTPHOTOVIEW: {
          if("layout/sb_fragment_photo_view_0".equals(tag)) {
            return new SbFragmentPhotoViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_photo_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWADMINMESSAGE: {
          if("layout/sb_view_admin_message_0".equals(tag)) {
            return new SbViewAdminMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_admin_message is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWADMINMESSAGECOMPONENT: {
          if("layout/sb_view_admin_message_component_0".equals(tag)) {
            return new SbViewAdminMessageComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_admin_message_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWAPPBAR: {
          if("layout/sb_view_app_bar_0".equals(tag)) {
            return new SbViewAppBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_app_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWCHANNELCOVER: {
          if("layout/sb_view_channel_cover_0".equals(tag)) {
            return new SbViewChannelCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_channel_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWCHANNELPREVIEW: {
          if("layout/sb_view_channel_preview_0".equals(tag)) {
            return new SbViewChannelPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_channel_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWCHANNELSETTINGS: {
          if("layout/sb_view_channel_settings_0".equals(tag)) {
            return new SbViewChannelSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_channel_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWDIALOG: {
          if("layout/sb_view_dialog_0".equals(tag)) {
            return new SbViewDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWDIALOGLISTITEM: {
          if("layout/sb_view_dialog_list_item_0".equals(tag)) {
            return new SbViewDialogListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_dialog_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMEMBERPREVIEW: {
          if("layout/sb_view_member_preview_0".equals(tag)) {
            return new SbViewMemberPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_member_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMESSAGEINPUT: {
          if("layout/sb_view_message_input_0".equals(tag)) {
            return new SbViewMessageInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_message_input is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMESSAGERECYCLERVIEW: {
          if("layout/sb_view_message_recycler_view_0".equals(tag)) {
            return new SbViewMessageRecyclerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_message_recycler_view is invalid. Received: " + tag);
        }
        // The "my" and "other" variants of each message kind are distinct layouts with distinct
        // indices, 19 against 28 for file images, so the sender side decides which case runs.
        case  LAYOUT_SBVIEWMYFILEIMAGEMESSAGE: {
          if("layout/sb_view_my_file_image_message_0".equals(tag)) {
            return new SbViewMyFileImageMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_my_file_image_message is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMYFILEIMAGEMESSAGECOMPONENT: {
          if("layout/sb_view_my_file_image_message_component_0".equals(tag)) {
            return new SbViewMyFileImageMessageComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_my_file_image_message_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMYFILEMESSAGE: {
          if("layout/sb_view_my_file_message_0".equals(tag)) {
            return new SbViewMyFileMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_my_file_message is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMYFILEMESSAGECOMPONENT: {
          if("layout/sb_view_my_file_message_component_0".equals(tag)) {
            return new SbViewMyFileMessageComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_my_file_message_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMYFILEVIDEOMESSAGE: {
          if("layout/sb_view_my_file_video_message_0".equals(tag)) {
            return new SbViewMyFileVideoMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_my_file_video_message is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMYFILEVIDEOMESSAGECOMPONENT: {
          if("layout/sb_view_my_file_video_message_component_0".equals(tag)) {
            return new SbViewMyFileVideoMessageComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_my_file_video_message_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMYMESSAGESTATUS: {
          if("layout/sb_view_my_message_status_0".equals(tag)) {
            return new SbViewMyMessageStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_my_message_status is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMYUSERMESSAGE: {
          if("layout/sb_view_my_user_message_0".equals(tag)) {
            return new SbViewMyUserMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_my_user_message is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMYUSERMESSAGECOMPONENT: {
          if("layout/sb_view_my_user_message_component_0".equals(tag)) {
            return new SbViewMyUserMessageComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_my_user_message_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGE: {
          if("layout/sb_view_other_file_image_message_0".equals(tag)) {
            return new SbViewOtherFileImageMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_other_file_image_message is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGECOMPONENT: {
          if("layout/sb_view_other_file_image_message_component_0".equals(tag)) {
            return new SbViewOtherFileImageMessageComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_other_file_image_message_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWOTHERFILEMESSAGE: {
          if("layout/sb_view_other_file_message_0".equals(tag)) {
            return new SbViewOtherFileMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_other_file_message is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWOTHERFILEMESSAGECOMPONENT: {
          if("layout/sb_view_other_file_message_component_0".equals(tag)) {
            return new SbViewOtherFileMessageComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_other_file_message_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGE: {
          if("layout/sb_view_other_file_video_message_0".equals(tag)) {
            return new SbViewOtherFileVideoMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_other_file_video_message is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGECOMPONENT: {
          if("layout/sb_view_other_file_video_message_component_0".equals(tag)) {
            return new SbViewOtherFileVideoMessageComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_other_file_video_message_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWOTHERUSERMESSAGE: {
          if("layout/sb_view_other_user_message_0".equals(tag)) {
            return new SbViewOtherUserMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_other_user_message is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWOTHERUSERMESSAGECOMPONENT: {
          if("layout/sb_view_other_user_message_component_0".equals(tag)) {
            return new SbViewOtherUserMessageComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_other_user_message_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWSTATUSFRAME: {
          if("layout/sb_view_status_frame_0".equals(tag)) {
            return new SbViewStatusFrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_status_frame is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWTIMELINEMESSAGE: {
          if("layout/sb_view_time_line_message_0".equals(tag)) {
            return new SbViewTimeLineMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_time_line_message is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWTIMELINEMESSAGECOMPONENT: {
          if("layout/sb_view_time_line_message_component_0".equals(tag)) {
            return new SbViewTimeLineMessageComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_time_line_message_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWTOAST: {
          if("layout/sb_view_toast_0".equals(tag)) {
            return new SbViewToastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_toast is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWUSERLISTITEM: {
          if("layout/sb_view_user_list_item_0".equals(tag)) {
            return new SbViewUserListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_user_list_item is invalid. Received: " + tag);
        }
        // This is the last case and the highest index. A new layout case must go before the
        // closing brace of the switch, or its index would fall through the switch to the null
        // return.
        case  LAYOUT_SBVIEWUSERPREVIEW: {
          if("layout/sb_view_user_preview_0".equals(tag)) {
            return new SbViewUserPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_user_preview is invalid. Received: " + tag);
        }
      }
    }
    // This point is reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Handles layouts inflated into several root views. A null or empty array returns null, and a
   * known layout whose first view has no tag throws. Every other input also returns null, because
   * no case here builds a multi-root binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The same resource id to index lookup as the single-view overload, with 0 again meaning an
    // unknown layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked; the tags of the remaining views in the array
      // are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag string to its R.layout resource id. A null tag or an unknown
   * tag both give 0, so callers cannot tell those cases apart. For example,
   * "layout/sb_view_dialog_0" gives R.layout.sb_view_dialog, which getDataBinder then maps to
   * index 14.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check comes before the map access, so the nested lookup class is not loaded for a
    // null tag.
    if (tag == null) {
      return 0;
    }
    // The Integer is checked before it is unboxed, because unboxing the null that HashMap.get
    // returns for a missing key would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable id into its name, for example 5 to "message" and 0 to "_all". Ids outside 0
   * to 6 return null, because SparseArray.get gives null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a new list on each call, holding one freshly created androidx base-adapters mapper
    // as the only dependency this mapper declares. The initial capacity of 1 matches that single
    // entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Static nested holder for the variable-name table. Java class initialization fills it on first
   * access to sKeys, which happens in convertBrIdToString, and the JVM guarantees that the filled
   * table is visible to every thread that reads it.
   */
  private static class InnerBrLookup {
    /**
     * Sized for 8 entries while 7 are put, so the array holds every key without growing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Id 0 is mapped to "_all", and the other names take 1 to 6 in order. The ids are dense, but
      // a SparseArray does not require that.
      sKeys.put(0, "_all");
      sKeys.put(1, "messageList");
      sKeys.put(2, "vm");
      sKeys.put(3, "channel");
      sKeys.put(4, "userListViewModel");
      sKeys.put(5, "message");
      sKeys.put(6, "user");
    }
  }

  /**
   * Static nested holder for the tag-to-layout table, initialized on first access, which happens
   * in getLayoutId with a non-null tag. Its keys are the exact strings the getDataBinder switch
   * compares against, and its values are the ids keyed in INTERNAL_LAYOUT_ID_LOOKUP. Because of
   * this, getLayoutId(tag) passed to getDataBinder reaches the case that accepts that same tag;
   * changing a string in one place but not the other breaks that round trip.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested capacity of 41 up to a 64-slot table, whose threshold under the
     * default 0.75 load factor is 48, so all 41 entries fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(41);

    static {
      // Each key has the form "layout/" + resource name + "_0", and each value is the resource id
      // for that same name. This table and INTERNAL_LAYOUT_ID_LOOKUP must list the same 41
      // layouts.
      sKeys.put("layout/sb_fragment_channel_0", com.sendbird.uikit.R.layout.sb_fragment_channel);
      sKeys.put("layout/sb_fragment_channel_list_0", com.sendbird.uikit.R.layout.sb_fragment_channel_list);
      sKeys.put("layout/sb_fragment_channel_settings_0", com.sendbird.uikit.R.layout.sb_fragment_channel_settings);
      sKeys.put("layout/sb_fragment_create_channel_0", com.sendbird.uikit.R.layout.sb_fragment_create_channel);
      sKeys.put("layout/sb_fragment_invite_channel_0", com.sendbird.uikit.R.layout.sb_fragment_invite_channel);
      sKeys.put("layout/sb_fragment_member_list_0", com.sendbird.uikit.R.layout.sb_fragment_member_list);
      sKeys.put("layout/sb_fragment_photo_view_0", com.sendbird.uikit.R.layout.sb_fragment_photo_view);
      sKeys.put("layout/sb_view_admin_message_0", com.sendbird.uikit.R.layout.sb_view_admin_message);
      sKeys.put("layout/sb_view_admin_message_component_0", com.sendbird.uikit.R.layout.sb_view_admin_message_component);
      sKeys.put("layout/sb_view_app_bar_0", com.sendbird.uikit.R.layout.sb_view_app_bar);
      sKeys.put("layout/sb_view_channel_cover_0", com.sendbird.uikit.R.layout.sb_view_channel_cover);
      sKeys.put("layout/sb_view_channel_preview_0", com.sendbird.uikit.R.layout.sb_view_channel_preview);
      sKeys.put("layout/sb_view_channel_settings_0", com.sendbird.uikit.R.layout.sb_view_channel_settings);
      sKeys.put("layout/sb_view_dialog_0", com.sendbird.uikit.R.layout.sb_view_dialog);
      sKeys.put("layout/sb_view_dialog_list_item_0", com.sendbird.uikit.R.layout.sb_view_dialog_list_item);
      sKeys.put("layout/sb_view_member_preview_0", com.sendbird.uikit.R.layout.sb_view_member_preview);
      sKeys.put("layout/sb_view_message_input_0", com.sendbird.uikit.R.layout.sb_view_message_input);
      sKeys.put("layout/sb_view_message_recycler_view_0", com.sendbird.uikit.R.layout.sb_view_message_recycler_view);
      sKeys.put("layout/sb_view_my_file_image_message_0", com.sendbird.uikit.R.layout.sb_view_my_file_image_message);
      sKeys.put("layout/sb_view_my_file_image_message_component_0", com.sendbird.uikit.R.layout.sb_view_my_file_image_message_component);
      sKeys.put("layout/sb_view_my_file_message_0", com.sendbird.uikit.R.layout.sb_view_my_file_message);
      sKeys.put("layout/sb_view_my_file_message_component_0", com.sendbird.uikit.R.layout.sb_view_my_file_message_component);
      sKeys.put("layout/sb_view_my_file_video_message_0", com.sendbird.uikit.R.layout.sb_view_my_file_video_message);
      sKeys.put("layout/sb_view_my_file_video_message_component_0", com.sendbird.uikit.R.layout.sb_view_my_file_video_message_component);
      sKeys.put("layout/sb_view_my_message_status_0", com.sendbird.uikit.R.layout.sb_view_my_message_status);
      sKeys.put("layout/sb_view_my_user_message_0", com.sendbird.uikit.R.layout.sb_view_my_user_message);
      sKeys.put("layout/sb_view_my_user_message_component_0", com.sendbird.uikit.R.layout.sb_view_my_user_message_component);
      sKeys.put("layout/sb_view_other_file_image_message_0", com.sendbird.uikit.R.layout.sb_view_other_file_image_message);
      sKeys.put("layout/sb_view_other_file_image_message_component_0", com.sendbird.uikit.R.layout.sb_view_other_file_image_message_component);
      sKeys.put("layout/sb_view_other_file_message_0", com.sendbird.uikit.R.layout.sb_view_other_file_message);
      sKeys.put("layout/sb_view_other_file_message_component_0", com.sendbird.uikit.R.layout.sb_view_other_file_message_component);
      sKeys.put("layout/sb_view_other_file_video_message_0", com.sendbird.uikit.R.layout.sb_view_other_file_video_message);
      sKeys.put("layout/sb_view_other_file_video_message_component_0", com.sendbird.uikit.R.layout.sb_view_other_file_video_message_component);
      sKeys.put("layout/sb_view_other_user_message_0", com.sendbird.uikit.R.layout.sb_view_other_user_message);
      sKeys.put("layout/sb_view_other_user_message_component_0", com.sendbird.uikit.R.layout.sb_view_other_user_message_component);
      sKeys.put("layout/sb_view_status_frame_0", com.sendbird.uikit.R.layout.sb_view_status_frame);
      sKeys.put("layout/sb_view_time_line_message_0", com.sendbird.uikit.R.layout.sb_view_time_line_message);
      sKeys.put("layout/sb_view_time_line_message_component_0", com.sendbird.uikit.R.layout.sb_view_time_line_message_component);
      sKeys.put("layout/sb_view_toast_0", com.sendbird.uikit.R.layout.sb_view_toast);
      sKeys.put("layout/sb_view_user_list_item_0", com.sendbird.uikit.R.layout.sb_view_user_list_item);
      // This final entry closes the set of 41 tags, one for each index constant and switch case
      // above. A duplicate key would replace the earlier value rather than add an entry.
      sKeys.put("layout/sb_view_user_preview_0", com.sendbird.uikit.R.layout.sb_view_user_preview);
    }
  }
}
