/*
 * Renders one update in a feed row: the author's avatar, a relative time, the message, the source
 * project or organization, and an optional photo or video preview. bind fills all views from an
 * Update and attaches click listeners that each open a screen through FragmentContainerActivity,
 * passing ids or objects as intent extras. The adapter class given at construction decides whether
 * the source block is shown, and the hideArrow flag decides whether the arrow into the source's
 * update list is shown.
 */
package com.calbenex.missio.viewholders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.adapters.OrganizationRecyclerAdapter;
import com.calbenex.missio.adapters.ProjectDetailsRecyclerAdapter;
import com.calbenex.missio.fragments.OrganizationFragment;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.fragments.ProjectDetailsFragment;
import com.calbenex.missio.fragments.UpdateImageFragment;
import com.calbenex.missio.fragments.UpdateListFragment;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.model.User;
import com.calbenex.missio.util.GlideUtils;
import com.calbenex.missio.util.ImageUtils;
import com.calbenex.missio.util.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class UpdatesItemViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout updateContainer;
    public ImageView avatar;
    public TextView daysAgo;
    public TextView updateDescription;
    public LinearLayout projectContainer;
    public ImageView projectImage;
    public TextView projectName;
    public ImageView mediaImage;
    public ImageView projectRing;
    public ImageView rightArrow;
    /**
     * Class of the adapter hosting this row, compared by name in bind; rows under an organization
     * or project details adapter hide the source block.
     */
    Class<?> hostRecyclerAdapter;

    public UpdatesItemViewHolder(Context context, ViewGroup parentView, Class<?> hostRecyclerAdapter) {
        super(LayoutInflater.from(context).inflate(R.layout.list_item_update, parentView, false));
        updateContainer = (RelativeLayout) itemView.findViewById(R.id.update_container);
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        daysAgo = (TextView) itemView.findViewById(R.id.days_ago);
        updateDescription = (TextView) itemView.findViewById(R.id.update_description);
        projectContainer = (LinearLayout) itemView.findViewById(R.id.project_container);
        projectImage = (ImageView) itemView.findViewById(R.id.project_image);
        projectName = (TextView) itemView.findViewById(R.id.project_name);
        mediaImage = (ImageView) itemView.findViewById(R.id.media_image);
        projectRing = (ImageView) itemView.findViewById(R.id.project_ring);
        rightArrow = (ImageView) itemView.findViewById(R.id.right_arrow);
        this.hostRecyclerAdapter = hostRecyclerAdapter;
    }

    /**
     * Shorthand that keeps the arrow visible and clickable.
     */
    public void bind(Context context, Update update) {
        bind(context, update, false);
    }

    public void bind(final Context context, final Update update, boolean hideArrow) {
        GlideUtils.setAvatar(context, update.getUser().getImage(), avatar);
        // A non-empty image URL on the source wins; otherwise a positive drawable resource id is
        // set as the background. When neither holds, the view's visibility is left as it was.
        if (update.getUpdateSource().getImage() != null && update.getUpdateSource().getImage().length() > 0) {
            projectImage.setVisibility(View.VISIBLE);
            GlideUtils.setImage(context, update.getUpdateSource().getImage(), projectImage);
        } else if (update.getUpdateSource().getImageId() > 0) {
            projectImage.setVisibility(View.VISIBLE);
            projectImage.setBackground(context.getResources().getDrawable(update.getUpdateSource().getImageId()));
        }
        String date = update.getCreatedAt();
        // The pattern matches the trailing Z as a literal letter, not a zone, so setting UTC here
        // is what makes the parsed time UTC. The milliseconds are required: a string with none has
        // 'Z' where the pattern expects '.', and parsing throws ParseException.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        CharSequence timestamp = null;
        try {
            // The span is measured from the parsed time to now, so an update made three hours
            // earlier reads like "3 hours ago".
            timestamp = DateUtils.getRelativeTimeSpanString(sdf.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse leaves timestamp null, and it shows as "Just now", the same text that
        // replaces the zero-minute phrases.
        if (timestamp == null || timestamp.equals("in 0 minutes") || timestamp.equals("0 minutes ago")) {
            timestamp = "Just now";
        }
        daysAgo.setText(timestamp);
        updateDescription.setText(update.getMessage());
        projectName.setText(update.getUpdateSource().getName());
        Utils.setProjectLeader(context, update.getUser(), projectRing);
        // Only image/jpeg and video/mp4 show the media view; any other or missing type hides it.
        // For a photo the remote URL is preferred over locally held photo data.
        if (update.getMediaType() != null && update.getMediaType().equals("image/jpeg")) {
            mediaImage.setVisibility(View.VISIBLE);
            if (update.getMediaUrl() != null) {
                GlideUtils.setImage(context, update.getMediaUrl(), mediaImage);
            } else if (update.getPhotoData() != null) {
                ImageUtils.setBitmap(mediaImage, update.getPhotoData());
            }
            mediaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full-screen image screen receives the media URL as its extra.
                    Intent i = FragmentContainerActivity.getIntent(context, UpdateImageFragment.class);
                    i.putExtra("INTENT_EXTRA_IMAGE_URI", update.getMediaUrl());
                    context.startActivity(i);
                }
            });
        } else if (update.getMediaType() != null && update.getMediaType().equals("video/mp4")) {
            mediaImage.setVisibility(View.VISIBLE);
            // The preview is expected at the same URL with .png in place of .mp4. Without a media
            // URL there is no preview, and the video placeholder shows.
            String mediaPreview = update.getMediaUrl() != null ? update.getMediaUrl().replace(".mp4", ".png") : null;
            GlideUtils.setImageWithErrorImage(context, mediaPreview, mediaImage, R.drawable.video_placeholder);
            mediaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a media URL there is no video to open yet.
                    if (update.getMediaUrl() == null) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(update.getMediaUrl()), "video/mp4");
                    context.startActivity(intent);
                }
            });
        } else {
            mediaImage.setVisibility(View.GONE);
        }
        // With hideArrow the arrow is hidden; otherwise a click on it opens the update list of
        // this update's source.
        if (hideArrow) {
            rightArrow.setVisibility(View.GONE);
        } else {
            rightArrow.setOnClickListener(new ArrowClickListener(context, update));
        }
        avatar.setOnClickListener(new AvatarClickListener(context, update.getUser()));
        // Classes are compared by name, so only these two exact adapter classes hide the source
        // block; every other host keeps it, and it gets a click target when the source is a
        // project or an organization.
        if (hostRecyclerAdapter.getName().equals(OrganizationRecyclerAdapter.class.getName()) || hostRecyclerAdapter.getName().equals(ProjectDetailsRecyclerAdapter.class.getName())) {
            projectContainer.setVisibility(View.GONE);
        } else {
            // The type is matched ignoring case; a type that is neither project nor organization
            // sets no listener here.
            if (update.getUpdateSource().getType().equalsIgnoreCase("project")) {
                projectContainer.setOnClickListener(new ProjectClickListener(context, update.getUpdateSource().getId()));
            } else if (update.getUpdateSource().getType().equalsIgnoreCase("organization")) {
                projectContainer.setOnClickListener(new OrganizationClickListener(context, update.getUpdateSource().getId(), update.getUpdateSource().getName()));
            }
        }
    }

    /**
     * Opens the update list for the update's source, passing the source kind and id as extras.
     */
    private class ArrowClickListener implements View.OnClickListener {
        private Context context;
        private Update update;

        ArrowClickListener(Context context, Update update) {
            this.context = context;
            this.update = update;
        }

        @Override
        public void onClick(View v) {
            Intent intent = FragmentContainerActivity.getIntent(context, UpdateListFragment.class);
            // This match is case-sensitive: only the exact type "organization" gives ORGANIZATION,
            // and every other type value gives PROJECT.
            if (update.getUpdateSource().getType().equals("organization")) {
                intent.putExtra("INTENT_EXTRA_UPDATE_TYPE", UpdateListFragment.UpdateType.ORGANIZATION);
            } else {
                intent.putExtra("INTENT_EXTRA_UPDATE_TYPE", UpdateListFragment.UpdateType.PROJECT);
            }
            intent.putExtra("INTENT_UPDATE_TYPE_ID", update.getUpdateSource().getId());
            context.startActivity(intent);
        }
    }

    /**
     * Opens the profile screen with the tapped user as an extra.
     */
    private class AvatarClickListener implements View.OnClickListener {
        private Context context;
        private User user;

        AvatarClickListener(Context context, User user) {
            this.context = context;
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            Intent intent = FragmentContainerActivity.getIntent(context, ProfileFragment.class);
            intent.putExtra("INTENT_EXTRA_USER", user);
            context.startActivity(intent);
        }
    }

    /**
     * Opens project details with a Project built from the id alone.
     */
    private class ProjectClickListener implements View.OnClickListener {
        private Context context;
        private int projectId;

        ProjectClickListener(Context context, int projectId) {
            this.context = context;
            this.projectId = projectId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = FragmentContainerActivity.getIntent(context, ProjectDetailsFragment.class);
            intent.putExtra("EXTRA_PROJECT", new Project(projectId));
            context.startActivity(intent);
        }
    }

    /**
     * Opens the organization screen, passing both id and name, the name taken from the update
     * source.
     */
    private class OrganizationClickListener implements View.OnClickListener {
        private Context context;
        private int organizationId;
        private String organizationName;

        OrganizationClickListener(Context context, int organizationId, String organizationName) {
            this.context = context;
            this.organizationId = organizationId;
            this.organizationName = organizationName;
        }

        @Override
        public void onClick(View v) {
            Intent intent = FragmentContainerActivity.getIntent(context, OrganizationFragment.class);
            intent.putExtra("INTENT_EXTRA_ORGANIZATION_ID", organizationId);
            intent.putExtra("INTENT_EXTRA_ORGANIZATION_NAME", organizationName);
            context.startActivity(intent);
        }
    }
}
