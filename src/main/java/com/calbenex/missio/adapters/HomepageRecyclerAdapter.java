/*
 * Builds and renders the home screen as one RecyclerView of mixed rows. setArguments turns a
 * HomepageAdapterArguments bundle of project, update, user and ticker lists into an ordered list
 * of marker view models. getItemViewType maps each model's class to a view type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. Which rows
 * appear depends on the active user and the first-login flag, both read once in the constructor.
 * The featured and active project rows each hold a ViewPager driven by the nested
 * FeaturedProjectsPagerAdapter, whose clicks reach the host's HomepageAdapterListener through
 * featuredAdapterListener. Other clicks go to that listener or start FragmentContainerActivity
 * with a profile or search fragment.
 */
package com.calbenex.missio.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.commons.MLog;
import com.calbenex.missio.commons.MissioSharedPreferences;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.fragments.SearchFragment;
import com.calbenex.missio.model.FilterCategory;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.Ticker;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.util.ChartUtils;
import com.calbenex.missio.util.GlideUtils;
import com.calbenex.missio.util.Utils;
import com.calbenex.missio.viewholders.UpdatesItemViewHolder;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.app.AppObservable;
import rx.functions.Action0;
import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * The context given to the constructor must be an Activity: the register button casts it to call
 * onBackPressed, and the category lookup in the pager casts it to bind its request. Rows exist
 * only after setArguments, and that method replaces the list without signalling the change.
 */
public class HomepageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index of the first-login profile prompt. setArguments adds that prompt before any other row
     * whenever it adds it at all, so removing index 0 in the prompt's click handler removes
     * exactly the prompt and nothing else.
     */
    private static final int UPDATE_PROFILE_POSITION = 0;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder. The four
     * section headers share TYPE_HOMEPAGE_HEADER and the three empty-state rows share
     * TYPE_HOMEPAGE_EMPTY, so the binding for those two types branches again on the row's view
     * model to pick texts and listeners.
     */
    private static final int TYPE_REGISTER = 0;
    private static final int TYPE_UPDATE_PROFILE = 1;
    private static final int TYPE_NON_LOGGED_IN_UPDATES = 2;
    private static final int TYPE_NON_LOGGED_IN_ALIKE = 3;
    private static final int TYPE_SEARCH_BAR = 4;
    private static final int TYPE_HOMEPAGE_HEADER = 5;
    private static final int TYPE_HOMEPAGE_EMPTY = 6;
    private static final int TYPE_FEATURED_PROJECTS = 7;
    private static final int TYPE_MY_UPDATES_ITEM = 8;
    private static final int TYPE_ALIKE_IN_MISSIO_ITEM = 9;
    private static final int TYPE_INVITE_FRIENDS = 10;
    private static final int TYPE_MY_ACTIVE_PROJECTS_ITEM = 11;
    private static final int TYPE_TICKER = 12;

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Rows in display order, one view model per row. setArguments replaces it wholesale, and the
     * profile prompt's click handler shrinks it by one; getItemCount and every lookup by position
     * read it.
     */
    private List<HomepageItemType> list = new ArrayList<>();
    private HomepageAdapterListener listener;
    /**
     * Snapshot of the active user taken in the constructor. The signed-out test in setArguments
     * and the view-all links on the updates and alike headers read this field rather than asking
     * UserService again, so a later sign-in or sign-out is not reflected there until a new adapter
     * is built.
     */
    User me;
    /**
     * Drives both the profile prompt in setArguments and the alike subtitle in onBindViewHolder.
     * It is loaded from shared preferences only when a user was present at construction, so it
     * stays false for a signed-out start, and the prompt's click handler clears it in memory only.
     */
    boolean firstTimeLogIn = false;

    /**
     * Reads the user and the first-login flag here once; no rows are built, so getItemCount
     * returns 0 until setArguments runs and the host notifies the adapter.
     */
    public HomepageRecyclerAdapter(Context context, HomepageAdapterListener listener) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.list = new ArrayList<>();
        this.listener = listener;
        this.me = UserService.getInstance().getActiveUser();
        if (me != null)
            this.firstTimeLogIn = MissioSharedPreferences.isFirstTimeLoggingIn(context);
    }

    /**
     * Rebuilds the row list in a fixed section order: optional profile prompt, register or search
     * bar, featured header and pager, updates header and rows, alike header and row, invite
     * friends, active projects header and row, then an optional ticker. For example, a signed-in
     * user with a complete profile, two updates, some alike users, active projects and tickers
     * gets twelve rows: search, featured header, featured pager, updates header, two update rows,
     * alike header, alike row, invite, active header, active pager and ticker.
     */
    public void setArguments(HomepageAdapterArguments arguments) {
        // Built in a local list and swapped into the field with one assignment at the end, so the
        // old rows stay in place until the new list is complete.
        List<HomepageItemType> newList = new ArrayList<>();

        boolean notLoggedIn;

        // A user object with a negative id counts as signed out, exactly like having no user at
        // all; both paths get the register row and the signed-out placeholders below.
        if (me == null || me.getId() < 0) {
            notLoggedIn = true;
        } else {
            notLoggedIn = false;
        }

        // The prompt needs a signed-in first-time user whose profile lacks any of the eight
        // checked fields: email, first and last name, image, country, city, state and zip. With
        // all eight non-null no prompt row is added, even on a first login.
        if(!notLoggedIn && firstTimeLogIn){
            boolean hasProfileinfo = false;

            if(firstTimeLogIn){
                if((me.getEmail() != null) && (me.getFirstName() != null) && (me.getLastName() != null) && (me.getImage() != null)){ //Not Null Required
                    if((me.getCountry() != null) && (me.getCity() != null) && (me.getState() != null ) && (me.getZip() != null)){ //Not Null Required
                        hasProfileinfo = true;
                    }
                }
            }

            if(!hasProfileinfo){
                FirstTimeLoggedInViewModel prompt = new FirstTimeLoggedInViewModel();
                newList.add(prompt);
            }
        }

        // The row after the optional prompt is either the register call-to-action or the search
        // bar, never both, chosen by the same signed-out test as above.
        if (notLoggedIn)
            newList.add(new RegisterViewModel());
        else
            newList.add(new SearchBarViewModel());

        // The featured list is passed to its row unchecked. A null or empty list still produces
        // the header and a pager row, which then shows zero pages because the pager counts a null
        // list as empty.
        FeaturedProjectsItemViewModel featuredProjectsItemViewModel = new FeaturedProjectsItemViewModel();
        featuredProjectsItemViewModel.featuredProjectList = arguments.getFeaturedProjects();

        newList.add(new FeaturedProjectsHeaderViewModel());
        newList.add(featuredProjectsItemViewModel);

        //Updates section
        newList.add(new MyProjectUpdatesHeaderViewModel());

        List<Update> projectUpdateList = arguments.updateList;
        boolean hasUpdates = projectUpdateList != null && !projectUpdateList.isEmpty();
        // Signed-out users get the signed-out placeholder row. Otherwise there is one row per
        // update, in list order, or the empty row for a null or empty update list.
        if (notLoggedIn) {
            newList.add(new NonLoggedInUpdatesItemViewModel());
        } else {
            if (hasUpdates) {
                for (Update update : projectUpdateList) {
                    MyUpdatesItemViewModel myUpdatesItemViewModel = new MyUpdatesItemViewModel();
                    myUpdatesItemViewModel.update = update;
                    newList.add(myUpdatesItemViewModel);
                }
            } else {
                newList.add(new MyProjectUpdatesEmptyViewModel());
            }
        }

        //Alike in missio section
        AlikeInMissioHeaderViewModel alikeInMissioHeaderViewModel = new AlikeInMissioHeaderViewModel();
        List<User> alikeInMissioList = arguments.alikeInMissio;
        boolean haveAlike = alikeInMissioList != null && !alikeInMissioList.isEmpty();
        newList.add(alikeInMissioHeaderViewModel);
        // As with updates, the signed-out placeholder is for the signed-out case, and a null or
        // empty alike list gets the empty row. The alike users share a single row.
        if (notLoggedIn) {
            newList.add(new NonLoggedInAlikeItemViewModel());
        } else {
            if (haveAlike) {
                AlikeInMissioItemViewModel alikeInMissioItemViewModel = new AlikeInMissioItemViewModel();
                alikeInMissioItemViewModel.alikeUserList = alikeInMissioList;
                newList.add(alikeInMissioItemViewModel);
            } else {
                newList.add(new AlikeInMissioEmptyViewModel());
            }
        }

        //Invite friends section
        newList.add(new InviteFriendsViewModel());

        //Active projects section
        newList.add(new ActiveProjectsHeaderViewModel());

        List<Project> activeProjects = arguments.activeProjects;

        // The test reads as: no current user, or a non-null empty list. It asks UserService afresh
        // instead of using me. A signed-in user with a null list therefore gets the project pager
        // row holding null, which the pager shows as zero pages rather than the empty-state row.
        if (UserService.getInstance().getActiveUser() == null || activeProjects != null && activeProjects.isEmpty()) {
            newList.add(new ActiveProjectsEmptyViewModel());
        } else {
            ActiveProjectsItemViewModel activeProjectsItemViewModel = new ActiveProjectsItemViewModel();
            activeProjectsItemViewModel.activeProjectList = activeProjects;
            newList.add(activeProjectsItemViewModel);
        }

        //Ticker section, skipping a zero completed projects count
        List<Ticker> tickerList = arguments.tickerList;

        // A null or empty ticker list adds no ticker row at all, so the list then ends with the
        // active projects section.
        if(tickerList != null && !tickerList.isEmpty()) {
            TickerItemViewModel tickerItemViewModel = new TickerItemViewModel();
            List<Ticker> validTickers = new ArrayList<>();
            for(Ticker ticker : tickerList) {
                // Drops only the ticker titled exactly Completed Projects whose value is exactly
                // 0; all other tickers keep their original order. A null title would throw here.
                // If every ticker is dropped the row is still added and binds to empty text.
                if(!(ticker.getTitle().equals("Completed Projects") && ticker.getValue().equals("0"))){
                    validTickers.add(ticker);
                }
            }

            tickerItemViewModel.tickerList = validTickers;
            newList.add(tickerItemViewModel);
        }

        // No change is signalled here: the caller has to notify the adapter, for example with
        // notifyDataSetChanged, before the RecyclerView shows the new rows or uses the new count.
        this.list = newList;
    }

    /**
     * Maps each row's view model class to its view type by a chain of instanceof tests. An object
     * of none of the listed classes yields -1, which onCreateViewHolder has no case for.
     */
    @Override
    public int getItemViewType(int position) {
        HomepageItemType item = list.get(position);
        if (item instanceof RegisterViewModel) {
            return TYPE_REGISTER;
        } else if (item instanceof FirstTimeLoggedInViewModel){
            return TYPE_UPDATE_PROFILE;
        } else if (item instanceof NonLoggedInUpdatesItemViewModel) {
            return TYPE_NON_LOGGED_IN_UPDATES;
        } else if (item instanceof NonLoggedInAlikeItemViewModel) {
            return TYPE_NON_LOGGED_IN_ALIKE;
        } else if (item instanceof SearchBarViewModel) {
            return TYPE_SEARCH_BAR;
        } else if (item instanceof FeaturedProjectsHeaderViewModel || item instanceof MyProjectUpdatesHeaderViewModel
                || item instanceof AlikeInMissioHeaderViewModel || item instanceof ActiveProjectsHeaderViewModel) {
            return TYPE_HOMEPAGE_HEADER;
        } else if (item instanceof MyProjectUpdatesEmptyViewModel
                || item instanceof AlikeInMissioEmptyViewModel || item instanceof ActiveProjectsEmptyViewModel) {
            return TYPE_HOMEPAGE_EMPTY;
        } else if (item instanceof FeaturedProjectsItemViewModel) {
            return TYPE_FEATURED_PROJECTS;
        } else if (item instanceof MyUpdatesItemViewModel) {
            return TYPE_MY_UPDATES_ITEM;
        } else if (item instanceof AlikeInMissioItemViewModel) {
            return TYPE_ALIKE_IN_MISSIO_ITEM;
        } else if (item instanceof InviteFriendsViewModel) {
            return TYPE_INVITE_FRIENDS;
        } else if (item instanceof ActiveProjectsItemViewModel) {
            return TYPE_MY_ACTIVE_PROJECTS_ITEM;
        } else if (item instanceof TickerItemViewModel) {
            return TYPE_TICKER;
        }
        return -1;
    }

    /**
     * Inflates one holder per view type, not attached to the parent. The header and empty types
     * reuse a single layout each, the featured and active project rows share the
     * list_item_featured_projects layout with different holder classes, and update rows build
     * their own view inside UpdatesItemViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_REGISTER:
                holder = new RegisterViewHolder(layoutInflater.inflate(R.layout.list_item_homepage_register, parent, false));
                break;
            case TYPE_UPDATE_PROFILE:
                holder = new UpdateProfileViewHolder(layoutInflater.inflate(R.layout.list_item_homepage_update_profile, parent, false));
                break;
            case TYPE_NON_LOGGED_IN_UPDATES:
                holder = new NonLoggedInUpdatesViewHolder(layoutInflater.inflate(R.layout.list_item_homepage_nonloggedin_updates, parent, false));
                break;
            case TYPE_NON_LOGGED_IN_ALIKE:
                holder = new NonLoggedInAlikeViewHolder(layoutInflater.inflate(R.layout.list_item_homepage_nonloggedin_alike, parent, false));
                break;
            case TYPE_SEARCH_BAR:
                holder = new SearchViewHolder(layoutInflater.inflate(R.layout.list_item_homepage_search, parent, false), context);
                break;
            case TYPE_HOMEPAGE_HEADER:
                holder = new HeaderViewHolder(layoutInflater.inflate(R.layout.list_item_homepage_header, parent, false));
                break;
            case TYPE_HOMEPAGE_EMPTY:
                holder = new EmptyViewHolder(layoutInflater.inflate(R.layout.list_item_homepage_empty, parent, false));
                break;
            case TYPE_FEATURED_PROJECTS:
                holder = new FeaturedProjectsItemViewHolder(layoutInflater.inflate(R.layout.list_item_featured_projects, parent, false));
                break;
            case TYPE_MY_UPDATES_ITEM:
                holder = new UpdatesItemViewHolder(context, parent, HomepageRecyclerAdapter.class);
                break;
            case TYPE_ALIKE_IN_MISSIO_ITEM:
                holder = new AlikeInMissioItemViewHolder(layoutInflater.inflate(R.layout.list_item_home_alike, parent, false));
                break;
            case TYPE_INVITE_FRIENDS:
                holder = new InviteFriendsViewHolder(layoutInflater.inflate(R.layout.list_item_homepage_invite_friends, parent, false));
                break;
            case TYPE_MY_ACTIVE_PROJECTS_ITEM:
                holder = new ActiveProjectsItemViewHolder(layoutInflater.inflate(R.layout.list_item_featured_projects, parent, false));
                break;
            case TYPE_TICKER:
                holder = new TickerViewHolder(layoutInflater.inflate(R.layout.list_item_ticker, parent, false));
                break;
        }

        return holder;
    }

    /**
     * Dispatches on the holder's class and, for the shared header and empty holders, also on the
     * row's view model, then sets texts, visibility and listeners for that row. Item rows fetch
     * their typed view model from the list at the same position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomepageItemType item = list.get(position);

        if (holder instanceof RegisterViewHolder) {
            RegisterViewHolder registerViewHolder = (RegisterViewHolder) holder;

            registerViewHolder.headerTextView.setVisibility(View.VISIBLE);

            // Register does not open a screen; it sends the host Activity back through
            // onBackPressed, which relies on the context cast.
            registerViewHolder.register.setOnClickListener(new RegisterClickListener());

        } else if (holder instanceof UpdateProfileViewHolder) {
            ((UpdateProfileViewHolder) holder).update.setOnClickListener(new UpdateProfileClickListener());
        } else if (holder instanceof NonLoggedInUpdatesViewHolder) {
            ((NonLoggedInUpdatesViewHolder) holder).subTitleView.setOnClickListener(new NonLoggedInUpdatesClickHandler());
        } else if (holder instanceof NonLoggedInAlikeViewHolder) {
            NonLoggedInAlikeViewHolder vh = (NonLoggedInAlikeViewHolder) holder;
        } else if (holder instanceof SearchViewHolder) {
            SearchViewHolder vh = (SearchViewHolder) holder;
            // The keyboard's search action and the button both call onUserSearch with this same
            // EditText, so both paths send the same query text.
            vh.searchView.setOnEditorActionListener(searchActionListener);
            vh.searchButton.setOnClickListener(new SearchButtonClickListener(vh.searchView));
        } else if (holder instanceof FeaturedProjectsItemViewHolder) {
            FeaturedProjectsItemViewHolder vh = (FeaturedProjectsItemViewHolder) holder;
            FeaturedProjectsItemViewModel vm = (FeaturedProjectsItemViewModel) list.get(position);
            // The pager adapter lives in the holder and is reused across binds. Each bind swaps
            // its listener and project list, then notifies the pager and the dot indicator and
            // redraws the indicator so the dot count matches the new list.
            vh.adapter.setListener(featuredAdapterListener);
            vh.adapter.setProjectList(vm.featuredProjectList);
            vh.adapter.notifyDataSetChanged();
            vh.viewPagerIndicator.notifyDataSetChanged();
            vh.viewPagerIndicator.invalidate();
        } else if (holder instanceof ActiveProjectsItemViewHolder) {
            ActiveProjectsItemViewHolder vh = (ActiveProjectsItemViewHolder) holder;
            ActiveProjectsItemViewModel vm = (ActiveProjectsItemViewModel) list.get(position);
            // Same steps as the featured row, but with the active projects list; both rows forward
            // their clicks through the same featuredAdapterListener.
            vh.adapter.setListener(featuredAdapterListener);
            vh.adapter.setProjectList(vm.activeProjectList);
            vh.adapter.notifyDataSetChanged();
            vh.viewPagerIndicator.notifyDataSetChanged();
            vh.viewPagerIndicator.invalidate();
        } else if (holder instanceof AlikeInMissioItemViewHolder) {
            AlikeInMissioItemViewHolder vh = (AlikeInMissioItemViewHolder) holder;
            AlikeInMissioItemViewModel vm = (AlikeInMissioItemViewModel) list.get(position);

            // The subtitle shows only while firstTimeLogIn is set, and is hidden again after.
            if (firstTimeLogIn)
                vh.alikeSubTitle.setVisibility(View.VISIBLE);
            else
                vh.alikeSubTitle.setVisibility(View.GONE);

            // A new UserRecyclerAdapter and a horizontal LinearLayoutManager are attached on every
            // bind of this row, showing all alike users in one sideways-scrolling strip.
            UserRecyclerAdapter adapter = new UserRecyclerAdapter(context);
            adapter.setList(vm.alikeUserList);
            vh.alike.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            vh.alike.setAdapter(adapter);

        } else if (holder instanceof UpdatesItemViewHolder) {
            UpdatesItemViewHolder vh = (UpdatesItemViewHolder) holder;
            MyUpdatesItemViewModel vm = (MyUpdatesItemViewModel) list.get(position);
            // Update rows leave all binding to UpdatesItemViewHolder.bind, which gets the context
            // and the single update for this position.
            vh.bind(context, vm.update);
        } else if (holder instanceof InviteFriendsViewHolder) {
            ((InviteFriendsViewHolder) holder).inviteFriends.setOnClickListener(inviteFriendsClickListener);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            // The featured header never shows a view-all link.
            if (item instanceof FeaturedProjectsHeaderViewModel) {
                vh.headerTextView.setText(R.string.featured_in_missio);
                vh.viewAllTextView.setVisibility(View.GONE);
            } else if (item instanceof MyProjectUpdatesHeaderViewModel) {
                vh.headerTextView.setText(R.string.my_updates);
                // The link shows only when a user was captured at construction. Its listener is
                // attached either way; a GONE view receives no clicks, so a hidden link stays
                // inert.
                if (me != null) vh.viewAllTextView.setVisibility(View.VISIBLE);
                else vh.viewAllTextView.setVisibility(View.GONE);
                vh.viewAllTextView.setOnClickListener(updateViewAllClickListener);
            } else if (item instanceof AlikeInMissioHeaderViewModel) {
                vh.headerTextView.setText(R.string.alike_in_missio);
                if (me != null) vh.viewAllTextView.setVisibility(View.VISIBLE);
                else vh.viewAllTextView.setVisibility(View.GONE);
                vh.viewAllTextView.setOnClickListener(alikeViewAllClickListener);
            } else if (item instanceof ActiveProjectsHeaderViewModel) {
                ActiveProjectsHeaderViewModel headerItem = (ActiveProjectsHeaderViewModel) item;
                vh.headerTextView.setText(R.string.my_active_projects);
                // Unlike the other headers, visibility here comes from the model's showViewAll
                // flag, which is false unless something sets it.
                vh.viewAllTextView.setVisibility(headerItem.showViewAll ? View.VISIBLE : View.GONE);
            }
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder vh = (EmptyViewHolder) holder;
            // The updates and active projects empty rows both offer a link that sends the user to
            // the host's explore action.
            if (item instanceof MyProjectUpdatesEmptyViewModel) {
                vh.messageTextView.setText(R.string.my_project_updates_empty);
                vh.clickHereTextView.setText(R.string.my_project_updates_empty_click);
                vh.clickHereTextView.setOnClickListener(exploreProjectsClickListener);
            } else if (item instanceof AlikeInMissioEmptyViewModel) {
                vh.messageTextView.setText(R.string.alike_in_missio_empty);
                // The alike empty row hides the link and divider and sets padding of
                // Utils.dpToPx(8) on top and right only, with zero on left and bottom.
                vh.clickHereTextView.setVisibility(View.GONE);
                vh.divider.setVisibility(View.GONE);
                int padding = Utils.dpToPx(8);
                vh.emptyContainer.setPadding(0, padding, padding, 0);
            } else if (item instanceof ActiveProjectsEmptyViewModel) {
                vh.messageTextView.setText(R.string.my_active_projects_empty);
                // Set visible explicitly because the same holder type may have been bound before
                // as the alike empty row, which hides this link.
                vh.clickHereTextView.setVisibility(View.VISIBLE);
                vh.clickHereTextView.setText(R.string.my_active_projects_empty_click);
                vh.clickHereTextView.setOnClickListener(exploreProjectsClickListener);
            }
        } else if (holder instanceof TickerViewHolder) {
            TickerViewHolder vh = (TickerViewHolder) holder;
            TickerItemViewModel vm = (TickerItemViewModel) list.get(position);

            // Each value is drawn in a bold font, followed by its title
            final String ITEM_DIVIDER = "        ";
            final String VALUE_TITLE_DIVIDER = " ";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // typefaceStart tracks where the next value begins inside the builder, so each bold
            // span covers only that ticker's value and not its title or the gaps.
            int typefaceStart = 0;
            for (Ticker t : vm.tickerList) {
                String value = t.getValue();
                int valueLength = value.length();
                spannableStringBuilder.append(value)
                        .append(VALUE_TITLE_DIVIDER)
                        .append(t.getTitle())
                        .append(ITEM_DIVIDER);
                // A new span and a font load are made for each ticker; the font comes from the
                // app's assets.
                CalligraphyTypefaceSpan calligraphyTypefaceSpan =
                        new CalligraphyTypefaceSpan(
                                TypefaceUtils.load(
                                        context.getAssets(),
                                        "fonts/VAG-Rounded-Black.ttf"));
                spannableStringBuilder.setSpan(calligraphyTypefaceSpan, typefaceStart, typefaceStart + valueLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Advances past value, one space, title and the eight-space gap. With tickers 12
                // Projects and 5 Cities, the first span is 0 to 2, the next start is 0 + 2 + 1 + 8
                // + 8 = 19, and the second span covers 19 to 20.
                typefaceStart = typefaceStart + valueLength + t.getTitle().length() + VALUE_TITLE_DIVIDER.length() + ITEM_DIVIDER.length();
            }
            vh.tickerTextView.setText(spannableStringBuilder);
            vh.tickerTextView.setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Forwards pager clicks from both project rows to the host listener. The View is dropped for
     * give and act, share passes the app's website string as the share text, and follow and
     * unfollow hand on the callback that updates the page once the host reports the new follower
     * count.
     */
    private FeaturedProjectsPagerAdapter.FeaturedProjectsPagerAdapterListener featuredAdapterListener = new FeaturedProjectsPagerAdapter.FeaturedProjectsPagerAdapterListener() {
        @Override
        public void onProjectClicked(View v, Project project) {
            listener.onProjectClicked(v, project);
        }

        @Override
        public void onGiveClicked(View v, Project project) {
            Log.d("ALEX MORGAN", "onGiveClicked");
            listener.onGiveClicked(project);
        }

        @Override
        public void onShareClicked(View v, Project project) {
            listener.onShareClicked(context.getString(R.string.missio_website), project);
        }

        @Override
        public void onActClicked(View v, Project project) {
            listener.onActClicked(project);
        }

        @Override
        public void onFollowClicked(View v, Project project, Action1<Integer> callback) {
            listener.onFollowProjectClicked(project, callback);
        }

        @Override
        public void onUnfollowClicked(View v, Project project, Action1<Integer> callback) {
            listener.onUnfollowProjectClicked(project, callback);
        }
    };

    /**
     * Consumes only the keyboard search action; returning false for any other action leaves it to
     * the EditText's default handling.
     */
    private TextView.OnEditorActionListener searchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            boolean handled = false;

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onUserSearch(v);
                handled = true;
            }

            return handled;
        }
    };

    /**
     * These listeners are created once per adapter and shared by every holder they are attached
     * to, each forwarding straight to the host listener.
     */
    private View.OnClickListener inviteFriendsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.inviteFriends();
        }
    };

    private View.OnClickListener alikeViewAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onAlikeViewAll();
        }
    };

    private View.OnClickListener updateViewAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onUpdateViewAll();
        }
    };

    private View.OnClickListener exploreProjectsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onExploreProjects();
        }
    };

    //Update Profile when user's first time logging in
    private class UpdateProfileClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v){
            // Clears the flag first so later binds hide the alike subtitle, then drops row 0, the
            // prompt, and refreshes the whole list. The flag changes only in memory here; a new
            // adapter reads it from preferences again.
            firstTimeLogIn = false;
            list.remove(UPDATE_PROFILE_POSITION);
            notifyDataSetChanged();

            // The profile screen starts after the list update, so the prompt is already gone when
            // the user comes back.
            Intent intent = FragmentContainerActivity.getIntent(context, ProfileFragment.class);
            context.startActivity(intent);
        }
    }

    /**
     * Packs the typed text under the key Search in the intent extras and opens SearchFragment in
     * FragmentContainerActivity; an empty field sends an empty string.
     */
    private void onUserSearch(TextView v) {
        String search = "Search";
        Bundle bundle = new Bundle();
        bundle.putString(search, v.getText().toString());
        Intent intent = FragmentContainerActivity.getIntent(context, SearchFragment.class, -1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Keeps the EditText of the holder it was made for, so a tap on the button searches that row's
     * text.
     */
    private class SearchButtonClickListener implements View.OnClickListener{

        private EditText editText;

        SearchButtonClickListener(EditText editText){
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            onUserSearch(editText);
        }
    }

    private class NonLoggedInUpdatesClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Open Search fragment
            Intent intent = FragmentContainerActivity.getIntent(context, SearchFragment.class, -1);
            // Opens search with no query extras, unlike onUserSearch.
            context.startActivity(intent);
        }
    }

    private class RegisterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ((Activity) context).onBackPressed();
        }
    }

    /**
     * Carrier for the five lists setArguments reads. Any of them may be null; setArguments handles
     * null per section as described there.
     */
    public static class HomepageAdapterArguments {

        private List<Project> featuredProjectList;
        private List<Update> updateList;
        private List<User> alikeInMissio;
        private List<Project> activeProjects;
        private List<Ticker> tickerList;

        public HomepageAdapterArguments(List<Project> featuredProjectList,
                                        List<Update> updateList,
                                        List<User> alikeInMissio,
                                        List<Project> activeProjects,
                                        List<Ticker> tickerList) {
            this.featuredProjectList = featuredProjectList;
            this.updateList = updateList;
            this.alikeInMissio = alikeInMissio;
            this.activeProjects = activeProjects;
            this.tickerList = tickerList;
        }

        public List<Project> getFeaturedProjects() {
            return this.featuredProjectList;
        }

        public List<Update> getUpdateList() {
            return this.updateList;
        }

        public List<User> getAlikeInMissio() {
            return this.alikeInMissio;
        }

        public List<Project> getActiveProjects() {
            return this.activeProjects;
        }

        public List<Ticker> getTickerList() {
            return this.tickerList;
        }

        /**
         * Any list left unset stays null in the built arguments. Each setter returns the builder,
         * so calls can be chained in any order before build.
         */
        public static class Builder {

            private List<Project> featuredProjectList;
            private List<Update> updateList;
            private List<User> alikeInMissio;
            /**
             * Named myActiveProjects here but passed by build into the activeProjects slot.
             */
            private List<Project> myActiveProjects;
            private List<Ticker> tickerList;

            public Builder() {
            }

            public Builder setFeaturedProjects(List<Project> featuredProjectList) {
                this.featuredProjectList = featuredProjectList;
                return this;
            }

            public Builder setUpdateList(List<Update> updateList) {
                this.updateList = updateList;
                return this;
            }

            public Builder setAlikeInMissio(List<User> alikeInMissio) {
                this.alikeInMissio = alikeInMissio;
                return this;
            }

            public Builder setActiveProjects(List<Project> activeProjects) {
                this.myActiveProjects = activeProjects;
                return this;
            }

            public Builder setTickerList(List<Ticker> tickerList) {
                this.tickerList = tickerList;
                return this;
            }

            public HomepageAdapterArguments build() {
                return new HomepageAdapterArguments(
                        featuredProjectList,
                        updateList,
                        alikeInMissio,
                        myActiveProjects,
                        tickerList);
            }
        }
    }

    /**
     * Implemented by the host; every click from the home rows that this adapter does not handle
     * itself comes through here. The follow and unfollow callbacks take the updated follower count
     * and, when called, flip the page's follow state and icon.
     */
    public interface HomepageAdapterListener {
        void onProjectClicked(View view, Project project);
        void onGiveClicked(Project project);
        void onActClicked(Project project);
        void onShareClicked(String shareText, Project project);
        void onAlikeViewAll();
        void onUpdateViewAll();
        void onFollowProjectClicked(Project project, Action1<Integer> successCallback);
        void onUnfollowProjectClicked(Project project, Action1<Integer> successCallback);
        void onExploreProjects();
        void inviteFriends();
    }

    private static class TickerViewHolder extends RecyclerView.ViewHolder {

        private TextView tickerTextView;

        public TickerViewHolder(View itemView) {
            super(itemView);

            tickerTextView = (TextView) itemView.findViewById(R.id.ticker);
        }
    }

    /**
     * Shared by the three empty-state rows; the row's view model decides the message, the link and
     * the padding in onBindViewHolder.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout emptyContainer;
        private TextView messageTextView;
        private View divider;
        private TextView clickHereTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);

            emptyContainer = (LinearLayout) itemView.findViewById(R.id.empty_container);
            messageTextView = (TextView) itemView.findViewById(R.id.tvMessage);
            divider = itemView.findViewById(R.id.divider);
            clickHereTextView = (TextView) itemView.findViewById(R.id.tvClickHere);
        }
    }

    /**
     * Shared by the four section headers; the header text and view-all link are set per view model
     * in onBindViewHolder.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView headerTextView;
        private TextView viewAllTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerTextView = (TextView) itemView.findViewById(R.id.tvHeader);
            viewAllTextView = (TextView) itemView.findViewById(R.id.tvViewAll);
        }
    }

    private static class SearchViewHolder extends RecyclerView.ViewHolder {

        private EditText searchView;
        private ImageButton searchButton;

        public SearchViewHolder(View itemView, Context context) {
            super(itemView);

            searchView = (EditText) itemView.findViewById(R.id.homeSearch);
            searchButton = (ImageButton) itemView.findViewById(R.id.home_search_button);
        }
    }

    /**
     * Holds no view references; nothing is bound for this row.
     */
    private static class NonLoggedInAlikeViewHolder extends RecyclerView.ViewHolder {
        public NonLoggedInAlikeViewHolder(View itemView) {
            super(itemView);

        }
    }

    private static class NonLoggedInUpdatesViewHolder extends RecyclerView.ViewHolder {

        private TextView subTitleView;

        public NonLoggedInUpdatesViewHolder(View itemView) {
            super(itemView);

            subTitleView = (TextView) itemView.findViewById(R.id.tvSubTitle);
        }
    }

    /**
     * The update button uses the btnRegister id, the same id the register holder looks up.
     */
    private static class UpdateProfileViewHolder extends RecyclerView.ViewHolder {

        private TextView headerTextView;
        private Button update;

        public UpdateProfileViewHolder(View itemView) {
            super(itemView);

            headerTextView = (TextView) itemView.findViewById(R.id.tvHeader);
            update = (Button) itemView.findViewById(R.id.btnRegister);
        }
    }

    private static class RegisterViewHolder extends RecyclerView.ViewHolder {

        private TextView headerTextView;
        private Button register;

        public RegisterViewHolder(View itemView) {
            super(itemView);

            headerTextView = (TextView) itemView.findViewById(R.id.tvHeader);
            register = (Button) itemView.findViewById(R.id.btnRegister);
        }
    }

    private static class InviteFriendsViewHolder extends RecyclerView.ViewHolder {

        private TextView inviteFriends;

        public InviteFriendsViewHolder(View itemView) {
            super(itemView);

            inviteFriends = (TextView) itemView.findViewById(R.id.invite_friends_to_missio);
        }

    }

    private static class AlikeInMissioItemViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView alike;
        private TextView alikeSubTitle;

        public AlikeInMissioItemViewHolder(View itemView) {
            super(itemView);

            alike = (RecyclerView) itemView.findViewById(R.id.rvAlike);
            alikeSubTitle = (TextView) itemView.findViewById(R.id.alikeSubTitle);
        }
    }

    /**
     * Creates its pager adapter once and connects the indicator to the pager, so binds only need
     * to replace the project list and notify.
     */
    private static class FeaturedProjectsItemViewHolder extends RecyclerView.ViewHolder {

        private ViewPager imageViewPager;
        private CirclePageIndicator viewPagerIndicator;

        private FeaturedProjectsPagerAdapter adapter;

        public FeaturedProjectsItemViewHolder(View itemView) {
            super(itemView);

            imageViewPager = (ViewPager) itemView.findViewById(R.id.vpWhatsNew);
            viewPagerIndicator = (CirclePageIndicator) itemView.findViewById(R.id.vpiWhatsNew);
            adapter = new FeaturedProjectsPagerAdapter(itemView.getContext());
            imageViewPager.setAdapter(adapter);
            viewPagerIndicator.setViewPager(imageViewPager);
        }
    }

    /**
     * Same wiring as the featured holder; the separate class lets onBindViewHolder tell the two
     * project rows apart by holder type.
     */
    private static class ActiveProjectsItemViewHolder extends RecyclerView.ViewHolder {

        private ViewPager imageViewPager;
        private CirclePageIndicator viewPagerIndicator;

        private FeaturedProjectsPagerAdapter adapter;

        public ActiveProjectsItemViewHolder(View itemView) {
            super(itemView);

            imageViewPager = (ViewPager) itemView.findViewById(R.id.vpWhatsNew);
            viewPagerIndicator = (CirclePageIndicator) itemView.findViewById(R.id.vpiWhatsNew);
            adapter = new FeaturedProjectsPagerAdapter(itemView.getContext());
            imageViewPager.setAdapter(adapter);
            viewPagerIndicator.setViewPager(imageViewPager);
        }
    }

    /**
     * One page per project. Each page is inflated and bound afresh in instantiateItem and removed
     * in destroyItem, so no page views are kept between rebuilds.
     */
    private static class FeaturedProjectsPagerAdapter extends PagerAdapter {

        private static final String LOG_TAG
                = FeaturedProjectsPagerAdapter.class.getName();

        private FeaturedProjectsPagerAdapterListener listener;
        private LayoutInflater layoutInflater;
        private Context context;
        private List<Project> projectList;

        public FeaturedProjectsPagerAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        public void setListener(FeaturedProjectsPagerAdapterListener listener) {
            this.listener = listener;
        }

        public void setProjectList(List<Project> projectList) {
            this.projectList = projectList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so the pager can exist before any projects are
            // set.
            return projectList == null ? 0 : projectList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, which lets a rebind with a new list show fresh pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds and binds the page for the project at this position, adds it to the container
            // and returns it as its own key.
            View rootView = layoutInflater.inflate(R.layout.vp_item_featured_project, container, false);
            ImageView ivFeaturedPhoto = (ImageView) rootView.findViewById(R.id.ivFeaturedPhoto);
            ImageButton ivThumbPrint = (ImageButton) rootView.findViewById(R.id.ivThumbPrint);
            PieChart pieChartFunding = (PieChart) rootView.findViewById(R.id.pcFundingProgress);
            TextView tvFollowers = (TextView) rootView.findViewById(R.id.tvFollowers);
            TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
            TextView tvSubTitle = (TextView) rootView.findViewById(R.id.tvSubTitle);
            ImageButton ibGive = (ImageButton) rootView.findViewById(R.id.ibtnGive);
            ImageButton ibShare = (ImageButton) rootView.findViewById(R.id.ibtnShare);
            ImageButton ibAct = (ImageButton) rootView.findViewById(R.id.ibtnAct);
            TextView tvGive = (TextView) rootView.findViewById(R.id.tvGiveNumber);
            TextView tvShare = (TextView) rootView.findViewById(R.id.tvShareNumber);
            TextView tvAct = (TextView) rootView.findViewById(R.id.tvActNumber);

            // By default, hide the badge
            final ImageView challengeBadge = (ImageView) rootView.findViewById(R.id.missio_challenge_badge);
            challengeBadge.setVisibility(View.INVISIBLE);

            Project project = projectList.get(position);

            // The on icons replace the layout's default backgrounds only when the user has given,
            // shared or acted; since every page is freshly inflated, nothing needs resetting.
            if (project.hasGiven()) {
                ibGive.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.give_icon_on, null));
            }

            if (project.hasShared()) {
                ibShare.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.share_icon_on, null));
            }

            if (project.hasActed()) {
                ibAct.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.act_icon_on, null));
            }

            // Check for a Missio Challenge, if so, show the badge
            if (project.getChallengeInfo() != null) {
                challengeBadge.setVisibility(View.VISIBLE);
            }

            // Project gives, shares and acts
            tvGive.setText(String.valueOf(project.getGiveCount()));
            tvShare.setText(String.valueOf(project.getShareCount()));
            tvAct.setText(String.valueOf(project.getActCount()));

            GlideUtils.setImage(context, project.getFeaturedImageUrl(), ivFeaturedPhoto);
            // The project is stored as a tag on each clickable view so the shared listeners below
            // can read it back on click.
            rootView.setTag(R.id.tag_project, project);
            rootView.setOnClickListener(featuredProjectClickListener);

            if (project.isFunded()) {
                // A funded project gets a disabled give button with no tag or listener, so
                // giveClickListener never fires for it.
                ibGive.setEnabled(false);
            } else {
                ibGive.setTag(R.id.tag_project, project);
                ibGive.setOnClickListener(giveClickListener);
            }

            ibShare.setTag(R.id.tag_project, project);
            ibShare.setOnClickListener(shareClickListener);

            ibAct.setTag(R.id.tag_project, project);
            ibAct.setOnClickListener(actClickListener);

            ivThumbPrint.setTag(R.id.tag_project, project);

            // The thumbprint starts as a follow or unfollow control by the project's following
            // flag; after each successful call the listener installs its opposite, so taps
            // alternate.
            if(project.getIsFollowing()){
                ivThumbPrint.setOnClickListener(new UnfollowClickListener(tvFollowers,ivThumbPrint, project));
                ivThumbPrint.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_thumbprint_red, null));
            } else {
                ivThumbPrint.setOnClickListener(new FollowClickListener(tvFollowers,ivThumbPrint, project));
                ivThumbPrint.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_thumbprint_white, null));
            }

            ChartUtils.bindFundingChart(context, pieChartFunding, project.getPercentFunded(), project.getFormattedFundingGoal());

            // The count is grouped by the device locale, e.g. 12345 shows as 12,345 in an English
            // locale.
            long followers = Long.valueOf(project.getFollowerCount());

            tvFollowers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(followers));
            tvTitle.setText(project.getProjectName());

            // The category name may be empty on the first bind; getCategoryName rewrites this
            // subtitle later when the categories load.
            tvSubTitle.setText(context.getString(R.string.featured_subtitle
                    , project.getCity()
                    , project.getCountry()
                    , getCategoryName(tvSubTitle, project)));

            // Adding the page to the container is part of the PagerAdapter contract; destroyItem
            // removes it again.
            container.addView(rootView);

            return rootView;
        }

        // Returns the cached category name; if categories are not loaded yet, returns "" and
        // updates the subtitle once they arrive
        private String getCategoryName(final TextView tvSubTitle, final Project project){
            final long id = project.getCategoryNumber();
            String name = "";

            final ProjectService projectService = ProjectService.getInstance();
            List<FilterCategory> filterCategoriesList = projectService.getFilterCategoriesList();

            // The service starts with an empty list, so empty means not loaded yet too.
            if (filterCategoriesList == null || filterCategoriesList.isEmpty()) {
                // Request the categories from the project service
                projectService.requestProjectCategories();

                // The request is tied to the host Activity's lifecycle, so context must be an
                // Activity. The subscriber rewrites the subtitle with the name looked up from the
                // loaded list and the error path logs.
                AppObservable.bindActivity((Activity) context, projectService.requestProjectCategories())
                        .finallyDo(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .subscribe(new Action1<List<FilterCategory>>() {
                            @Override
                            public void call(final List<FilterCategory> filterCategories) {
                                // Get the category name from the new data - filterCategories
                                String name = getCategoryName(filterCategories, id);

                                // Set the text view with the new data (name)
                                tvSubTitle.setText(context.getString(R.string.featured_subtitle
                                        , project.getCity()
                                        , project.getCountry()
                                        , name));
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed load leaves the subtitle with the empty category name.
                                MLog.e(LOG_TAG, throwable.getMessage(), throwable);
                            }
                        });
            } else {
                // Get the category name from the cached data - filterCategoriesList
                name = getCategoryName(filterCategoriesList, id);
            }
            return name;
        }

        // Looks up the category with the given number and returns its description,
        // or "" when none matches.
        private String getCategoryName(List<FilterCategory> filterCategoriesList, long id) {
            // Returns the first match, so a duplicate category number resolves to the earliest
            // entry in the list.
            for (FilterCategory filterCategory : filterCategoriesList) {
                if (filterCategory.getCategoryNumber() == id)
                    return filterCategory.getDescription();
            }
            return "";
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private View.OnClickListener featuredProjectClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof test also rejects a view without this tag, since a null tag is
                // never an instance.
                if (v.getTag(R.id.tag_project) instanceof Project) {
                    Project project = (Project) v.getTag(R.id.tag_project);
                    listener.onProjectClicked(v, project);
                }
            }
        };

        private View.OnClickListener giveClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag(R.id.tag_project) instanceof Project) {
                    Project project = (Project) v.getTag(R.id.tag_project);
                    listener.onGiveClicked(v, project);
                }
            }
        };

        private View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag(R.id.tag_project) instanceof Project) {
                    Project project = (Project) v.getTag(R.id.tag_project);
                    listener.onShareClicked(v, project);
                }
            }
        };

        private View.OnClickListener actClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag(R.id.tag_project) instanceof Project) {
                    Project project = (Project) v.getTag(R.id.tag_project);
                    listener.onActClicked(v, project);
                }
            }
        };

        private class UnfollowClickListener implements View.OnClickListener {
            private final TextView followersView;
            private final ImageView thumbprint;
            private Project featuredProject;

            public UnfollowClickListener(TextView followersView, ImageView thumbprint, Project project) {
                this.followersView = followersView;
                this.thumbprint = thumbprint;
                this.featuredProject = project;
            }

            @Override
            public void onClick(View v) {
                // The tag and featuredProject hold the same Project, both set in instantiateItem.
                if (v.getTag(R.id.tag_project) instanceof Project) {
                    final Project project = (Project) v.getTag(R.id.tag_project);
                    listener.onUnfollowClicked(v, project, new Action1<Integer>() {
                        @Override
                        public void call(Integer followers) {
                            // On success shows the new count, clears the following flag, swaps in
                            // a FollowClickListener and restores the white thumbprint, then stores
                            // the count on the project.
                            followersView.setText(String.valueOf(followers));
                            featuredProject.setIsFollowing(false);
                            thumbprint.setOnClickListener(new FollowClickListener(followersView, thumbprint, featuredProject));
                            thumbprint.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_thumbprint_white, null));
                            project.setFollowerCount(followers);
                        }
                    });
                }
            }
        }

        private class FollowClickListener implements View.OnClickListener {
            private final TextView followersView;
            private final ImageView thumbprint;
            private Project featuredProject;

            public FollowClickListener(TextView followersView, ImageView thumbprint, Project project) {
                this.followersView = followersView;
                this.thumbprint = thumbprint;
                this.featuredProject = project;
            }

            @Override
            public void onClick(View v) {
                if (v.getTag(R.id.tag_project) instanceof Project) {
                    final Project project = (Project) v.getTag(R.id.tag_project);
                    listener.onFollowClicked(v, project, new Action1<Integer>() {
                        @Override
                        public void call(Integer followers) {
                            // Mirror of unfollow: marks the project as followed, installs an
                            // UnfollowClickListener and shows the red thumbprint.
                            followersView.setText(String.valueOf(followers));
                            featuredProject.setIsFollowing(true);
                            thumbprint.setOnClickListener(new UnfollowClickListener(followersView, thumbprint, featuredProject));
                            thumbprint.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_thumbprint_red, null));
                            project.setFollowerCount(followers);
                        }
                    });
                }
            }
        }

        /**
         * Implemented by featuredAdapterListener in the outer adapter; unlike
         * HomepageAdapterListener every method also gets the clicked View.
         */
        public interface FeaturedProjectsPagerAdapterListener {
            void onProjectClicked(View view, Project project);
            void onGiveClicked(View view, Project project);
            void onShareClicked(View view, Project project);
            void onActClicked(View view, Project project);
            void onFollowClicked(View view, Project project, Action1<Integer> successCallback);
            void onUnfollowClicked(View view, Project project, Action1<Integer> successCallback);

        }

    }

    /**
     * Holds the featured list handed to the pager on bind; it may be null.
     */
    private static class FeaturedProjectsItemViewModel implements HomepageItemType {
        private List<Project> featuredProjectList;
    }

    private static class ActiveProjectsItemViewModel implements HomepageItemType {
        private List<Project> activeProjectList;
    }

    private static class AlikeInMissioItemViewModel implements HomepageItemType {
        private List<User> alikeUserList;
    }

    private static class RegisterViewModel implements HomepageItemType {
    }

    private static class FirstTimeLoggedInViewModel implements HomepageItemType{
        public FirstTimeLoggedInViewModel(){

        }
    }

    private static class NonLoggedInUpdatesItemViewModel implements HomepageItemType {
    }

    private static class NonLoggedInAlikeItemViewModel implements HomepageItemType {
    }

    private static class SearchBarViewModel implements HomepageItemType {
    }

    private static class FeaturedProjectsHeaderViewModel implements HomepageItemType {
        public FeaturedProjectsHeaderViewModel(){
        }
    }

    private static class MyProjectUpdatesHeaderViewModel implements HomepageItemType {
        boolean showViewAll;
    }

    private static class AlikeInMissioHeaderViewModel implements HomepageItemType{
        boolean showViewAll;
    }

    private static class ActiveProjectsHeaderViewModel implements HomepageItemType{
        boolean showViewAll;
        public ActiveProjectsHeaderViewModel(){
        }
    }

    private static class MyProjectUpdatesEmptyViewModel implements HomepageItemType {
    }

    private static class AlikeInMissioEmptyViewModel implements HomepageItemType {
    }

    private static class ActiveProjectsEmptyViewModel implements HomepageItemType{
    }

    /**
     * Marker type for all row view models: setArguments creates one per row, and getItemViewType
     * and onBindViewHolder identify rows by class. Only the item models carry data.
     */
    private interface HomepageItemType {

    }

    /**
     * One per update; setArguments adds one such row for each update in list order.
     */
    private static class MyUpdatesItemViewModel implements HomepageItemType {
        Update update;
    }

    private static class InviteFriendsViewModel implements HomepageItemType{
        public InviteFriendsViewModel(){

        }
    }

    /**
     * Holds the tickers left after the filter in setArguments, in their original order.
     */
    private static class TickerItemViewModel implements HomepageItemType {
        private List<Ticker> tickerList;
    }
}
