/*
 * Drives the personal account screen as one RecyclerView whose rows are small view models: avatar,
 * profile form, the are-you-catholic choice, an optional current organization, an optional
 * organization search box and organization search results. setArguments builds the first rows from
 * a User, and onBindViewHolder wires each row's widgets. Typing, radio choices, the zip search and
 * checkbox picks are written into adapter fields, which the hosting screen reads back through the
 * getters. Search results come back through setOrganizationList or
 * setOrganizationListFromZipSearch, which replace only the result rows and return an index to
 * scroll to.
 */
package com.calbenex.missio.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.model.IsCatholicValue;
import com.calbenex.missio.model.Organization;
import com.calbenex.missio.model.OrganizationFromZip;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.app.AppObservable;
import rx.functions.Action1;

public class AccountPersonalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String LOG_TAG = AccountPersonalRecyclerAdapter.class.getName();
    /**
     * View type codes. Their numeric order differs from the row order setArguments builds, and
     * getItemViewType maps each view model class to one of them.
     */
    private static final int TYPE_AVATAR = 0;
    private static final int TYPE_FORM = 1;
    private static final int TYPE_ARE_YOU_CATHOLIC = 3;
    private static final int TYPE_EXISTING_ORG = 2;
    private static final int TYPE_ORGANIZATION_SEARCH = 4;
    private static final int TYPE_ORGANIZATION = 5;

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Row models in display order. setArguments, removeAffiliationItems and the two result setters
     * replace this list with a new one, while setOrganization removes a single row in place.
     */
    private List<AccountPersonalItemType> list = new ArrayList<>();
    private AccountPersonalAdapterListener listener;

    /**
     * Latest values of the form fields, written by the text watchers set in onBindViewHolder. They
     * stay null until the form row has been bound, and after that they hold what the fields show.
     */
    private String email;
    private String firstName;
    private String lastName;
    private String currentPassword;
    private String newPassword;
    private String city;
    private String state;
    private String zip;
    private String country;
    private String searchText;
    private String searchCity;
    private String searchState;
    private String searchCountry;

    /**
     * Returns the zip typed in the search row, trimmed, as of the last search button click; it is
     * null before any click.
     */
    public String getSearchZip() {
        return searchZip;
    }

    /**
     * Sets only the stored zip; the search row's text box is not updated by this.
     */
    public void setSearchZip(String searchZip) {
        this.searchZip = searchZip;
    }

    private String searchZip;
    /**
     * Current answer to the catholic question, seeded by setArguments and changed by the radio
     * buttons. The result setters add rows only while it is YES.
     */
    private IsCatholicValue areYouCatholic;
    /**
     * Id of the checked search result, or null when none is checked. It is kept outside the rows
     * so a recycled checkbox can be restored correctly on rebind.
     */
    private Integer selectedOrgId = null;
    /**
     * True while the catholic radio buttons are being checked from areYouCatholic, so their
     * listeners ignore those programmatic checks.
     */
    private boolean binding = false;
    /**
     * Every checkbox bound to a result row, used to uncheck them all when one is clicked. A box is
     * added on each bind and never removed.
     */
    private List<CheckBox> orgSearchCheckBoxes = new ArrayList<>();
    /**
     * Avatar view of the most recently bound avatar row, exposed through getAvatarImageView.
     */
    private ImageView avatarImageView;
    public static final String TRANSITION_AVATAR = "TRANSITION_AVATAR";



    /**
     * The listener receives photo, search and scroll events from the rows. The context is cast to
     * Activity when the leave-organization button is pressed, so it must be an Activity for that
     * row to work.
     */
    public AccountPersonalRecyclerAdapter(Context context, AccountPersonalAdapterListener listener) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        list = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Builds the first rows: avatar, form and the catholic question always, then an
     * existing-organization row if the user's org id is above zero, then a search row if the
     * user's stored answer is YES or the arguments flag is set. For example, a user with org id 12
     * whose answer is NO, with the flag false, gets four rows and no search box. The user must be
     * non-null, since its org id and catholic value are read directly.
     */
    public void setArguments(AccountPersonalAdapterArguments arguments) {
        User user = arguments.getUser();
        List<AccountPersonalItemType> newList = new ArrayList<>();

        AvatarViewModel avatarViewModel = new AvatarViewModel();
        avatarViewModel.user = arguments.getUser();
        avatarViewModel.avatarPath = arguments.getAvatarPath();
        newList.add(avatarViewModel);

        FormViewModel formViewModel = new FormViewModel();
        formViewModel.user = arguments.getUser();
        newList.add(formViewModel);

        AreYouCatholicViewModel areYouCatholicViewModel = new AreYouCatholicViewModel();
        areYouCatholicViewModel.user = arguments.getUser();
        newList.add(areYouCatholicViewModel);

        if (user.getOrgId() > 0) {
            ExistingOrgViewModel existingOrgViewModel = new ExistingOrgViewModel();
            existingOrgViewModel.orgId = user.getOrgId();
            newList.add(existingOrgViewModel);
        }

        // This also seeds the adapter-wide answer that the radio row and the result setters use.
        areYouCatholic = IsCatholicValue.fromString(user.isCatholic());
        if (areYouCatholic.equals(IsCatholicValue.YES) || arguments.isCatholic()) {
            OrganizationSearchViewModel organizationSearchViewModel = new OrganizationSearchViewModel();

            newList.add(organizationSearchViewModel);
        }



        list = newList;
    }

    @Override
    public int getItemViewType(int position) {
        AccountPersonalItemType item  = list.get(position);

        if (item instanceof AvatarViewModel) {
            return TYPE_AVATAR;
        }
        if (item instanceof FormViewModel) {
            return TYPE_FORM;
        }

        if (item instanceof AreYouCatholicViewModel) {
            return TYPE_ARE_YOU_CATHOLIC;
        }

        if (item instanceof ExistingOrgViewModel) {
            return TYPE_EXISTING_ORG;
        }

        if (item instanceof OrganizationSearchViewModel) {
            return TYPE_ORGANIZATION_SEARCH;
        }

        if (item instanceof OrganizationViewModel) {
            return TYPE_ORGANIZATION;
        }

        // Every model that setArguments or the result setters add matches one of the classes
        // above.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_AVATAR :
                viewHolder = new AvatarViewHolder(layoutInflater.inflate( R.layout.list_item_personal_avatar, parent, false));
                break;
            case TYPE_FORM :
                viewHolder = new FormViewHolder(layoutInflater.inflate( R.layout.list_item_personal_form, parent, false));
                break;
            case TYPE_EXISTING_ORG :
                viewHolder = new ExistingOrgViewHolder(layoutInflater.inflate( R.layout.list_item_existing_org, parent, false));
                break;
            case TYPE_ARE_YOU_CATHOLIC :
                viewHolder = new AreYouCatholicViewHolder(layoutInflater.inflate( R.layout.list_item_personal_catholic, parent, false));
                break;
            case TYPE_ORGANIZATION_SEARCH :
                viewHolder = new OrganizationSearchViewHolder(layoutInflater.inflate( R.layout.list_item_personal_organization_search, parent, false));
                break;
            case TYPE_ORGANIZATION :
                viewHolder = new OrganizationViewHolder(layoutInflater.inflate( R.layout.list_item_personal_organization, parent, false));
                break;
        }
        return viewHolder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Each branch is chosen by holder class and casts list.get(position) to the matching
        // model. This holds because onCreateViewHolder built the holder from getItemViewType for
        // the same position.
        if (holder instanceof AvatarViewHolder) {
            AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
            AvatarViewModel avatarViewModel = (AvatarViewModel) list.get(position);

            String avatarPath = avatarViewModel.user.getImage();

            // a more recent avatar path, if given, takes precedence
            if (avatarViewModel.avatarPath != null && !avatarViewModel.avatarPath.isEmpty()) {
                avatarPath = avatarViewModel.avatarPath;
            }

            //set default avatar
            avatarViewHolder.avatar.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.avatar_placeholder, null));

            // Glide loads avatarPath into the view after the placeholder is set above, so a
            // recycled holder shows the placeholder rather than its previous image while loading.
            GlideUtils.setAvatar(context, avatarPath, avatarViewHolder.avatar);

            avatarImageView = avatarViewHolder.avatar;


            // Both buttons share the adapter's two listener fields, which only forward to
            // AccountPersonalAdapterListener.
            avatarViewHolder.uploadPhoto.setOnClickListener(uploadPhotoClicked);
            avatarViewHolder.takePhoto.setOnClickListener(takePhotoClicked);

        } else if ((holder instanceof FormViewHolder)) {
            FormViewHolder viewHolder = (FormViewHolder) holder;
            FormViewModel viewModel = (FormViewModel) list.get(position);

            // Each bind adds another watcher without removing the old ones, so a rebound holder
            // updates the field once per watcher. The watcher is added before setText so the
            // initial value is also captured into the field. A rebind shows what was typed so far,
            // and the stored value only while nothing has been captured yet.
            viewHolder.email.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    email = s.toString();
                }
                @Override
                public void afterTextChanged(Editable s) {}

            });

            viewHolder.email.setText(email != null ? email : viewModel.user.getEmail());

            viewHolder.firstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    firstName = s.toString();
                }
                @Override
                public void afterTextChanged(Editable s) {}

            });
            viewHolder.firstName.setText(firstName != null ? firstName : viewModel.user.getFirstName());

            viewHolder.lastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    lastName = s.toString();
                }
                @Override
                public void afterTextChanged(Editable s) {}

            });
            viewHolder.lastName.setText(lastName != null ? lastName : viewModel.user.getLastName());

            viewHolder.currentPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    currentPassword = s.toString();
                }
                @Override
                public void afterTextChanged(Editable s) {}

            });
            // Password fields start empty and a rebind shows what was typed; the setText still
            // fires the watcher, so the stored password is "" until something is typed.
            viewHolder.currentPassword.setText(currentPassword);

            viewHolder.newPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    newPassword = s.toString();
                }
                @Override
                public void afterTextChanged(Editable s) {}

            });
            viewHolder.newPassword.setText(newPassword);

            // The location fields use one watcher class keyed by view id instead of four inline
            // watchers, and they keep the same order of adding the watcher before setText.
            viewHolder.country.addTextChangedListener(new LocationWatcher(R.id.country));
            viewHolder.country.setText(country != null ? country : viewModel.user.getCountry());
            viewHolder.city.addTextChangedListener(new LocationWatcher(R.id.city));
            viewHolder.city.setText(city != null ? city : viewModel.user.getCity());
            viewHolder.state.addTextChangedListener(new LocationWatcher(R.id.state));
            viewHolder.state.setText(state != null ? state : viewModel.user.getState());
            viewHolder.zip.addTextChangedListener(new LocationWatcher(R.id.zip));
            viewHolder.zip.setText(zip != null ? zip : viewModel.user.getZip());

        } else if ((holder instanceof AreYouCatholicViewHolder)) {
            // Set before the buttons are checked below, so listeners left on a recycled holder by
            // an earlier bind ignore these checks. New listeners are attached only after the
            // checks.
            binding = true;
            final AreYouCatholicViewHolder viewHolder = (AreYouCatholicViewHolder) holder;

            // If areYouCatholic matches none of the three values, this bind checks no button.
            if (areYouCatholic == IsCatholicValue.YES) {
                viewHolder.yes.setChecked(true);
            } else if (areYouCatholic == IsCatholicValue.NO) {
                viewHolder.no.setChecked(true);
            } else if (areYouCatholic == IsCatholicValue.NA) {
                viewHolder.ratherNotDisclose.setChecked(true);
            }
            viewHolder.yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only user-made checks act. When the group unchecks the previously chosen
                    // button, its listener gets isChecked false and does nothing.
                    if (!binding && isChecked) {
                        int orgViewPosition;
                        areYouCatholic = IsCatholicValue.YES;

                        // A YES selection drops any search row already shown and appends one; the
                        // new row is last, so its index is size - 1, which is the scroll target.
                        removeAffiliationItems();
                        list.add(new OrganizationSearchViewModel());
                        orgViewPosition = list.size() - 1;

                        notifyDataSetChanged();
                        // The listener is told the search inputs changed and is then asked to
                        // scroll to the new search row.
                        listener.searchFieldChanged();
                        listener.scrollToPosition(orgViewPosition);
                    }
                }
            });
            viewHolder.no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!binding && isChecked) {
                        areYouCatholic = IsCatholicValue.NO;
                        // Choosing NO drops the search box and any result rows; selectedOrgId
                        // keeps its value.
                        removeAffiliationItems();
                    }
                }
            });
            viewHolder.ratherNotDisclose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!binding && isChecked) {
                        // Same as NO, with NA stored as the answer.
                        areYouCatholic = IsCatholicValue.NA;
                        removeAffiliationItems();
                    }
                }
            });

            // Cleared at the end so later user clicks reach the listeners.
            binding = false;
        } else if ((holder instanceof ExistingOrgViewHolder)) {
            ExistingOrgViewHolder viewHolder = (ExistingOrgViewHolder) holder;
            ExistingOrgViewModel viewModel = (ExistingOrgViewModel) list.get(position);

            // The row stays blank until setOrganization has attached the fetched Organization with
            // a matching id. The holder is saved in the model so setOrganization(null) can hide
            // its container directly.
            if (viewModel.organization != null) {
                viewModel.viewHolder = viewHolder;
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.title.setText(viewModel.organization.getName());
                viewHolder.location.setText(viewModel.organization.getLocation());

                // The remove button captures the organization name for the toast shown after
                // leaving.
                viewHolder.remove.setOnClickListener(new OnOrganizationRemoveListener(viewModel.organization.getName()));
            }
        } else if ((holder instanceof OrganizationSearchViewHolder)) {
            final OrganizationSearchViewHolder viewHolder = (OrganizationSearchViewHolder) holder;

            viewHolder.searchOrgs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the zip box feeds the search. The text is trimmed and then read by the
                    // host through getSearchZip.
                    searchZip = viewHolder.searchWithZip.getText().toString().trim();
                    listener.searchFieldChanged();
                }
            });
        } else if ((holder instanceof OrganizationViewHolder)) {
            OrganizationViewHolder viewHolder = (OrganizationViewHolder) holder;
            OrganizationViewModel viewModel = (OrganizationViewModel) list.get(position);

            viewHolder.organizationName.setText(viewModel.name);

            // Registered so clearCheckboxes can reach this box. A recycled box may be added again,
            // and unchecking it twice has the same effect as once.
            orgSearchCheckBoxes.add(viewHolder.organizationCheckbox);
            // The check state comes from selectedOrgId rather than from the recycled view, so
            // scrolling keeps a single selection. Integer.equals compares against the boxed int
            // id.
            if (selectedOrgId != null && selectedOrgId.equals(viewModel.id)) {
                viewHolder.organizationCheckbox.setChecked(true);
            } else {
                viewHolder.organizationCheckbox.setChecked(false);
            }
            // This is a click listener rather than a checked-change listener, so the setChecked
            // calls above do not touch selectedOrgId.
            viewHolder.organizationCheckbox.setOnClickListener(new OrgCheckboxListener(viewModel.id));
        }
    }

    /**
     * Keeps every row except the search box and the result rows, builds a new list instead of
     * removing in place, and then refreshes the whole view. For example, avatar, form, question,
     * search and three results leave three rows.
     */
    private void removeAffiliationItems() {
        List<AccountPersonalItemType> newList = new ArrayList<>();
        for (AccountPersonalItemType item : list) {
            if (!((item instanceof OrganizationSearchViewModel) || (item instanceof OrganizationViewModel))) {
                newList.add(item);
            }
        }
        list = newList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the result rows with the given organizations and keeps all other rows, but only
     * while the answer is YES; otherwise the list is untouched and 0 is returned. The return value
     * is the index of the first new result. With avatar, form, question, existing org and search
     * rows plus three results the size is 8, and 8 - 3 = 5. An empty input returns the list size,
     * one past the last row. The input must be non-null.
     */
    public int setOrganizationList(List<Organization> organizations) {
        int scrollTo = 0;
        if (areYouCatholic.equals(IsCatholicValue.YES)) {
            List<AccountPersonalItemType> newList = new ArrayList<>();
            for (AccountPersonalItemType item : list) {
                if (!(item instanceof OrganizationViewModel)) {
                    newList.add(item);
                }
            }

            for (Organization organization : organizations) {
                OrganizationViewModel organizationViewModel = new OrganizationViewModel();
                organizationViewModel.id = organization.getId();
                organizationViewModel.name = organization.getName();
                newList.add(organizationViewModel);
            }
            list = newList;

            scrollTo = list.size() - organizations.size();
            notifyDataSetChanged();
        }

        return scrollTo;
    }

    /**
     * Does the same replacement as setOrganizationList for zip search results. Each row's id and
     * name come from OrgID and OrgName, every name is logged, and the returned index follows the
     * same arithmetic with orgs.length.
     */
    public int setOrganizationListFromZipSearch(OrganizationFromZip[] orgs) {
        int scrollTo = 0;
        if (areYouCatholic.equals(IsCatholicValue.YES)) {
            List<AccountPersonalItemType> newList = new ArrayList<>();
            for (AccountPersonalItemType item : list) {
                if (!(item instanceof OrganizationViewModel)) {
                    newList.add(item);
                }
            }

            for (OrganizationFromZip org : orgs) {
                Log.d("ZIP_SEARCH", "org name: " + org.getOrgName());
                OrganizationViewModel organizationViewModel = new OrganizationViewModel();

                organizationViewModel.id = org.getOrgID();
                organizationViewModel.name = org.getOrgName();
                newList.add(organizationViewModel);
            }
            list = newList;

            scrollTo = list.size() - orgs.length;
            notifyDataSetChanged();
        }

        return scrollTo;
    }

    /**
     * Attaches or clears the organization of the first existing-organization row. A non-null
     * organization is kept only when its id equals that row's orgId, so a response for any other
     * id changes nothing. Null means the user left: this hides the bound container, resets the
     * model and removes the row. If the row was never bound, the null case leaves the row in
     * place. Every call refreshes the whole list.
     */
    public void setOrganization(Organization organization)
    {
        ExistingOrgViewModel existingOrgViewModel = null;

        for (AccountPersonalItemType item : list) {
            if (item instanceof ExistingOrgViewModel) {
                existingOrgViewModel = (ExistingOrgViewModel) item;
                break;
            }
        }

        if (organization != null) {
            if (existingOrgViewModel != null && existingOrgViewModel.orgId == organization.getId()) {
                existingOrgViewModel.organization = organization;
            }
        } else {
            // user left
            if (existingOrgViewModel != null && existingOrgViewModel.viewHolder != null) {
                // The container is reached through the holder saved at bind time, and orgId goes
                // back to the model's default of -1.
                existingOrgViewModel.viewHolder.container.setVisibility(View.GONE);
                existingOrgViewModel.organization = null;
                existingOrgViewModel.orgId = -1;
                list.remove(existingOrgViewModel);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each of these getters returns a value captured by the form watchers. It is null if the form
     * row has never been bound, and the password values are empty after binding until something is
     * typed.
     */
    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }
    public String getNewPassword() {
        return newPassword;
    }
    public String getCity() {
        return city;
    }
    public String getState() {
        return state;
    }
    public String getZip() {
        return zip;
    }
    public String getCountry() {
        return country;
    }

    /**
     * Returns the answer as last set by setArguments or by the radio buttons.
     */
    public IsCatholicValue getIsCatholic() {
        return areYouCatholic;
    }

    /**
     * Null until an avatar row has been bound.
     */
    public ImageView getAvatarImageView() {
        return avatarImageView;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getSearchCountry() {
        return searchCountry;
    }

    public String getSearchState() {
        return searchState;
    }

    public String getSearchCity() {
        return searchCity;
    }

    /**
     * Null when no result box is checked.
     */
    public Integer getSelectedOrgId() {
        return selectedOrgId;
    }

    /**
     * Unchecks every registered result box, including boxes that now show other rows.
     * OrgCheckboxListener calls this before re-checking the clicked box.
     */
    private void clearCheckboxes() {
        for (CheckBox cb: orgSearchCheckBoxes) {
            cb.setChecked(false);
        }
    }

    /**
     * Marker for the row models; getItemViewType and onBindViewHolder tell rows apart by their
     * concrete class.
     */
    private interface AccountPersonalItemType {}

    /**
     * A non-empty avatarPath is shown instead of the user's stored image.
     */
    private static class AvatarViewModel implements AccountPersonalItemType {
        User user;
        String avatarPath;
    }

    private static class FormViewModel implements AccountPersonalItemType {
        User user;
    }

    /**
     * orgId is copied from the user in setArguments, and -1 means no organization. organization
     * stays null until setOrganization supplies a matching one, and viewHolder is set on the first
     * bind after that.
     */
    private static class ExistingOrgViewModel implements AccountPersonalItemType {
        Organization organization;
        public ExistingOrgViewHolder viewHolder;
        int orgId = -1;
    }

    private static class AreYouCatholicViewModel implements AccountPersonalItemType {
        User user;
    }

    private static class OrganizationSearchViewModel implements AccountPersonalItemType {
        User user;
    }

    /**
     * One search result. Its id is compared with selectedOrgId and passed to the checkbox
     * listener.
     */
    private static class OrganizationViewModel implements AccountPersonalItemType {
        int id;
        String name;
    }



    static class AvatarViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.avatar) ImageView avatar;
        @Bind(R.id.project_ring) ImageView projectRing;
        @Bind(R.id.upload_photo) Button uploadPhoto;
        @Bind(R.id.take_photo) Button takePhoto;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class FormViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.email) EditText email;
        @Bind(R.id.first_name) EditText firstName;
        @Bind(R.id.last_name) EditText lastName;
        @Bind(R.id.current_password) EditText currentPassword;
        @Bind(R.id.new_password) EditText newPassword;
        @Bind(R.id.country) EditText country;
        @Bind(R.id.city) EditText city;
        @Bind(R.id.state) EditText state;
        @Bind(R.id.zip) EditText zip;

        public FormViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * container is the view that setOrganization hides when the user leaves.
     */
    static class ExistingOrgViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.existing_org_holder) FrameLayout container;
        @Bind(R.id.org_image) ImageView image;
        @Bind(R.id.org_title) TextView title;
        @Bind(R.id.org_location) TextView location;
        @Bind(R.id.remove_org) ImageView remove;

        public ExistingOrgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class AreYouCatholicViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.are_you_catholic) RadioGroup areYouCatholic;
        @Bind(R.id.yes) RadioButton yes;
        @Bind(R.id.no) RadioButton no;
        @Bind(R.id.rather_not_disclose) RadioButton ratherNotDisclose;

        public AreYouCatholicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class OrganizationSearchViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.search_orgs) Button searchOrgs;
        @Bind(R.id.search_with_zip) EditText searchWithZip;

        public OrganizationSearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class OrganizationViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.organization_name) TextView organizationName;
        @Bind(R.id.organization_checkbox) CheckBox organizationCheckbox;

        public OrganizationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Input to setArguments. isCatholic adds the search row even when the user's stored answer is
     * not YES.
     */
    public static class AccountPersonalAdapterArguments {
        private String avatarPath;
        private User user;
        private boolean isCatholic;

        public AccountPersonalAdapterArguments(User user, String avatarPath, boolean isCatholic) {
            this.user = user;
            this.avatarPath = avatarPath;
            this.isCatholic = isCatholic;
        }

        /**
         * isCatholic defaults to false. user must be set, because setArguments reads it directly.
         */
        public static class Builder {
            private boolean isCatholic = false;
            private User user;
            private String avatarPath;

            public Builder setUser(User user) {
                this.user = user;
                return this;
            }

            public Builder setAvatarPath(String avatarPath) {
                this.avatarPath = avatarPath;
                return this;
            }

            public Builder setIsCatholic(boolean isCatholic) {
                this.isCatholic = isCatholic;
                return this;
            }

            public AccountPersonalAdapterArguments build() {
                return new AccountPersonalAdapterArguments(user, avatarPath, isCatholic);
            }
        }


        public User getUser() {
            return user;
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public boolean isCatholic() {
            return isCatholic;
        }
    }

    /**
     * Callbacks to the hosting screen: the two photo buttons, a search-inputs-changed signal sent
     * after a YES choice or a search click, and a request to scroll to a row index.
     */
    public static interface AccountPersonalAdapterListener {
        public void uploadPhotoClicked();
        public void takePhotoClicked();
        public void searchFieldChanged();
        public void scrollToPosition(int position);
    }

    /**
     * Click handler for the existing-organization row's remove button.
     */
    private class OnOrganizationRemoveListener implements View.OnClickListener {
        private String name;

        public OnOrganizationRemoveListener(String name) {
            this.name = name;
        }

        @Override
        public void onClick(View v) {

            // The adapter's context must be an Activity, or this cast throws.
            final Activity activity = (Activity) context;

            // Calls joinOrganization with 0 and binds the result to the activity. On success it
            // shows a toast naming the organization and calls setOrganization(null), which removes
            // the row. On failure ToastErrorAction reports the error.
            AppObservable.bindActivity(activity, UserService.getInstance().joinOrganization(0)).subscribe(new Action1<User>() {
                @Override
                public void call(User user) {
                    Toast.makeText(activity, "You left " + name, Toast.LENGTH_SHORT).show();
                    setOrganization(null);
                }
            }, new ToastErrorAction(activity));
        }
    }

    /**
     * Makes the result checkboxes act as a single choice and records which id is chosen.
     */
    private class OrgCheckboxListener implements View.OnClickListener {
        private int id;

        OrgCheckboxListener(int id) {
            this.id = id;
        }
        @Override
        public void onClick(View v) {
            // The click has already toggled the box, so this is its new state. Clearing all boxes
            // and then restoring this one leaves at most this box checked. Unchecking the chosen
            // box sets selectedOrgId back to null.
            boolean isChecked = ((CheckBox) v).isChecked();
            clearCheckboxes();
            ((CheckBox) v).setChecked(isChecked);
            if (isChecked) {
                selectedOrgId = id;
            } else {
                selectedOrgId = null;
            }
        }
    }

    /**
     * Keeps the location value of one form field, named by the field's id, as it is typed.
     */
    private class LocationWatcher implements TextWatcher {
        /**
         * Layout id of the watched field. Any id other than country, city or state writes zip.
         */
        private final int field;

        LocationWatcher(int field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (field == R.id.country) {
                country = s.toString();
            } else if (field == R.id.city) {
                city = s.toString();
            } else if (field == R.id.state) {
                state = s.toString();
            } else {
                zip = s.toString();
            }
        }
        @Override
        public void afterTextChanged(Editable s) {}
    }

    /**
     * Kept as fields so every avatar bind reuses the same two listeners, which forward to the host
     * listener.
     */
    private final View.OnClickListener uploadPhotoClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.uploadPhotoClicked();
        }
    };

    private final View.OnClickListener takePhotoClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.takePhotoClicked();
        }
    };
}
