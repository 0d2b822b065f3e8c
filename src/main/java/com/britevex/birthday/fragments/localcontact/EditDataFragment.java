/*
 * Base class for one editable contact entry, tracking its EditState. An entry starts in
 * ADD_NEW_UNDEFINED and becomes ADD_NEW through setStateToDefined, or EDIT_EXISTING through
 * setState. onDeleted moves ADD_NEW and EDIT_EXISTING to their deleted states, hides the view and
 * calls onDataDeleted. Subclasses must set view and call onConnectDelete in onCreateView, because
 * onResume and setStateToDefined use delete.
 */
package com.britevex.birthday.fragments.localcontact;

import com.britevex.R;

import android.view.View;
import android.widget.ImageButton;

import com.britevex.contacts2.ContactSource;
import com.britevex.standardfragments.BaseFragment;

public abstract class EditDataFragment extends BaseFragment implements EditDataInterface {
	protected EditState state = EditState.ADD_NEW_UNDEFINED;
	protected ContactSource dataSource;
	protected ImageButton delete;
	View view;

	
	/**
	 * The delete button stays hidden, but keeps its space, while the entry is still undefined.
	 */
	public int getDeleteVisibility() {
		return isUndefined() ? View.INVISIBLE : View.VISIBLE;
	}

	@Override
	public EditState getState() { return state; }

	public int getViewVisibility() {
		return isDeleted() ? View.GONE : View.VISIBLE;
	}

	public boolean isAddedData() {
		return state.equals(EditState.ADD_NEW);
	}

	public boolean isDeleted() {
		boolean d1 = state.equals(EditState.ADD_NEW_DELETED);
		boolean d2 = state.equals(EditState.EDIT_EXISTING_DELETED);

		return d1 || d2;
	}
	
	public boolean isUndefined() {
		return state.equals(EditState.ADD_NEW_UNDEFINED);
	}
	
	public boolean isUpdated() {
		return state.equals(EditState.EDIT_EXISTING);
	}
	
	protected void onConnectDelete() {
        delete = (ImageButton) view.findViewById(R.id.delete);
		
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleted();
			}
		});
	}

    protected abstract void onContactDataSourceChanged(ContactSource source);


	public abstract void onDataDeleted();

    /**
     * States other than ADD_NEW and EDIT_EXISTING are left as they are. For example, an
     * ADD_NEW_UNDEFINED entry keeps its state, yet its view is still hidden and onDataDeleted
     * still runs.
     */
    public void onDeleted() {
		boolean wasNew = state.equals(EditState.ADD_NEW);
		boolean wasExisting = state.equals(EditState.EDIT_EXISTING);
		
		if (wasNew)
			state = EditState.ADD_NEW_DELETED;
		if (wasExisting)
			state = EditState.EDIT_EXISTING_DELETED;
		
		view.setVisibility(View.GONE);
		onDataDeleted();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		delete.setVisibility(getDeleteVisibility());
	}

	/**
	 * The source is stored before subclasses are notified, so the hook sees the new value.
	 */
	public void setContactDataSource(ContactSource source) {
		dataSource = source;
		onContactDataSourceChanged(source);
	}

    @Override
	public void setState(EditState state) {
		this.state = state;
	}

	public void setStateToDefined() {
		state = EditState.ADD_NEW;
		delete.setVisibility(View.VISIBLE);		
	}
}
