/*
 * Shows a form for picking an act: a header row, one checkbox row per preset, and a bottom row
 * with a free-text field, a follow-up checkbox and a submit button. setArguments rebuilds the row
 * list from the presets. Binding ties each row's widgets to adapter state: the selected preset id,
 * the typed text and the follow-up flag. Preset checkboxes behave as a single choice, because a
 * click unchecks every bound checkbox and then restores the clicked one. Submit only notifies the
 * listener, and the choices stay readable through the getters.
 */
package com.calbenex.missio.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.model.ActPreset;
import com.calbenex.missio.model.Project;

import java.util.ArrayList;
import java.util.List;

public class ActRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PRESET = 1;
    private static final int TYPE_BOTTOM = 2;

    private Context context;
    private LayoutInflater layoutInflater;
    private ActAdapterListener listener;
    /**
     * Row models in display order; after setArguments the first is the header and the last is the
     * bottom row, with the presets between them.
     */
    private List<ActItemType> list = new ArrayList<>();
    /**
     * Every preset checkbox that has been bound, so that a click can uncheck them all; a checkbox
     * is added on each bind of its row.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Id of the checked preset, or null when no preset is checked.
     */
    private Integer selectedActId = null;
    private String customActText = "";
    private boolean followUp = false;

    public ActRecyclerAdapter(Context context, ActAdapterListener listener){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.list = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Builds the header, then each preset in the given order, then the bottom row; with two
     * presets the list holds four rows and the bottom row sits at position 3. The RecyclerView is
     * not notified here, and the project carried in the arguments is not read.
     */
    public void setArguments(ActAdapterArguments arguments){
        List<ActPreset> actPresetList = arguments.getActPresetList();
        List<ActItemType> newList = new ArrayList<>();
        HeaderViewModel headerViewModel = new HeaderViewModel();
        newList.add(headerViewModel);
        for(ActPreset actPreset : actPresetList){
            PresetViewModel presetViewModel = new PresetViewModel();
            presetViewModel.actPreset = actPreset;
            newList.add(presetViewModel);
        }
        BottomViewModel bottomViewModel = new BottomViewModel();
        newList.add(bottomViewModel);

        this.list = newList;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the row model's class, so onCreateViewHolder inflates the
        // layout that matches the row at this position.
        ActItemType object = list.get(position);
        if(object instanceof HeaderViewModel){
            return TYPE_HEADER;
        }
        else if (object instanceof PresetViewModel){
            return TYPE_PRESET;
        }
        else if (object instanceof BottomViewModel){
            return TYPE_BOTTOM;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_HEADER:
                holder = new HeaderViewHolder(layoutInflater.inflate(R.layout.list_item_act_header, parent, false));
                break;
            case TYPE_PRESET:
                holder = new PresetViewHolder(layoutInflater.inflate(R.layout.list_item_act_preset, parent, false));
                break;
            case TYPE_BOTTOM:
                holder = new BottomViewHolder(layoutInflater.inflate(R.layout.list_item_act_bottom, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has nothing to bind.
        if(holder instanceof HeaderViewHolder){
        }
        else if (holder instanceof PresetViewHolder) {
            PresetViewHolder viewHolder = (PresetViewHolder)holder;
            // The cast holds because a preset holder is only created for positions whose model
            // getItemViewType reported as a preset.
            PresetViewModel viewModel = (PresetViewModel)list.get(position);
            viewHolder.text.setText(viewModel.actPreset.getText());
            // A new listener carrying this preset's id replaces the one left from the holder's
            // earlier bind, so a click records the preset the row now shows.
            viewHolder.checkbox.setOnClickListener(new ActCheckboxListener(viewModel.actPreset.getId()));
            // The checked state is set on every bind, so a recycled checkbox shows whether the
            // preset it now shows is the selected one.
            viewHolder.checkbox.setChecked(selectedActId != null && selectedActId.equals(viewModel.actPreset.getId()));
            checkBoxes.add(viewHolder.checkbox);
        }
        else if(holder instanceof BottomViewHolder){
            BottomViewHolder viewHolder = (BottomViewHolder)holder;
            // The one shared watcher is taken off before it is added, so a rebound row keeps a
            // single watcher on the field.
            viewHolder.customAct.removeTextChangedListener(customActWatcher);
            viewHolder.customAct.addTextChangedListener(customActWatcher);
            // Each bind sets a fresh listener that copies the checkbox state into followUp, which
            // getFollowUp then returns.
            viewHolder.followUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    followUp = isChecked;
                }
            });
            viewHolder.submit.setOnClickListener(submitClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Marker type that lets header, preset and bottom models share one list.
     */
    private interface ActItemType{ }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class PresetViewHolder extends RecyclerView.ViewHolder{
        private CheckBox checkbox;
        private TextView text;
        public PresetViewHolder(View itemView) {
            super(itemView);
            this.checkbox = (CheckBox)itemView.findViewById(R.id.act_checkbox);
            this.text = (TextView)itemView.findViewById(R.id.act_text);
        }
    }

    private static class BottomViewHolder extends RecyclerView.ViewHolder{
        private EditText customAct;
        private CheckBox followUp;
        private Button submit;
        public BottomViewHolder(View itemView) {
            super(itemView);
            this.customAct = (EditText)itemView.findViewById(R.id.custom_act);
            this.followUp = (CheckBox)itemView.findViewById(R.id.follow_up);
            this.submit = (Button)itemView.findViewById(R.id.submit);
        }
    }

    private static class HeaderViewModel implements ActItemType{ }
    private static class PresetViewModel implements ActItemType{
        ActPreset actPreset;
    }
    private static class BottomViewModel implements ActItemType{ }

    /**
     * Input for setArguments, holding the project and the presets, built directly or through
     * Builder.
     */
    public static class ActAdapterArguments{
        private Project project;
        private List<ActPreset> actPresetList;
        public ActAdapterArguments(Project project, List<ActPreset> actPresetList){
            this.project = project;
            this.actPresetList = actPresetList;
        }

        public Project getProject(){
            return project;
        }

        public List<ActPreset> getActPresetList() {
            return actPresetList;
        }

        public static class Builder{
            private Project project;
            private List<ActPreset> actPresetList;

            public Builder(){
            }

            public Builder setProject(Project project){
                this.project = project;
                return this;
            }

            public Builder setActPresetList(List<ActPreset> actPresetList){
                this.actPresetList = actPresetList;
                return this;
            }

            /**
             * Fields left unset are passed on as null; a null preset list would fail in the loop
             * in setArguments.
             */
            public ActAdapterArguments build(){
                return new ActAdapterArguments(project, actPresetList);
            }
        }
    }

    /**
     * Click handler for one preset checkbox, holding the id of the preset it was bound to.
     */
    private class ActCheckboxListener implements View.OnClickListener{
        private int id;
        ActCheckboxListener(int id){
            this.id = id;
        }
        @Override
        public void onClick(View v) {
            // By the time onClick runs, the click has already toggled the box, so its new state is
            // read before clearCheckboxes unchecks it, then put back. For example, clicking an
            // unchecked preset with id 5 leaves it the only checked box and sets selectedActId to
            // 5; clicking it again leaves no box checked and sets the id to null.
            boolean checked = ((CheckBox)v).isChecked();
            clearCheckboxes();
            ((CheckBox)v).setChecked(checked);
            if(checked) {
                selectedActId = id;
            }
            else{
                selectedActId = null;
            }
        }
    }

    /**
     * Unchecks each bound checkbox; setChecked does not fire the click listeners, so selectedActId
     * is set only by the clicked row's handler.
     */
    private void clearCheckboxes() {
        for (CheckBox checkbox : checkBoxes) {
            checkbox.setChecked(false);
        }
    }

    @Nullable
    public Integer getSelectedActId(){
        return this.selectedActId;
    }

    /**
     * Called on each submit click with no arguments, so the chosen preset, custom text and
     * follow-up flag are available only through the adapter's getters.
     */
    public interface ActAdapterListener{
        void onSubmitClicked();
    }

    /**
     * Empty until the bottom row's field is edited, then the field's full current text.
     */
    public String getCustomActText(){
        return this.customActText;
    }

    public boolean getFollowUp(){
        return this.followUp;
    }

    /**
     * Keeps the custom text as it is typed.
     */
    private final TextWatcher customActWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            // Stores the whole current text after each edit, not just the changed part.
            customActText = s.toString();
        }
    };

    private final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onSubmitClicked();
        }
    };

}
