/*
 * Builds a dialog with three wheels (company, scope and level) from classification data and
 * reports the chosen level's id as a classification. The data comes from the host activity, or
 * from MlsConfig.load when the host returns null. Choosing a company rebuilds the scope list and
 * selects its first scope. That rebuilds the level list and selects its first level, whose id
 * becomes selectedClassification; that value recolors the border and enables or disables the
 * confirm button. The three lists are shared with the wheel adapters, and small listener classes
 * call back into the on*Selected methods. A saved classification is mapped back to wheel indexes
 * on recreation, and the columns are laid out again with the dialog's real width once it is shown.
 */
package com.ralrafen.android.rightswatch;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.data.ColorCodes;
import com.ralrafen.android.rightswatch.lib.records.ContentRecord;
import com.ralrafen.android.rightswatch.lib.records.LicenseRecord;
import com.ralrafen.android.rightswatch.lib.records.RightsRecord;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public final class ClassificationDialogFragment extends DialogFragment {

	// default to invalid ("No Classification") classification of "0" in case no level is selected.
	int selectedClassification = 0;
	/**
	 * Classification read from the saved state under "mark"; onSaveInstanceState writes it back
	 * whenever selectedClassification is 0, so a restored value survives another recreation while
	 * no level is chosen.
	 */
	int savedSelection = 0;

	private LinearLayout companyLayout = null;
	private WheelView companyWheel = null;
	
	private View companyScopeSeparator = null;

	private LinearLayout scopeLayout = null;
	private WheelView scopeWheel = null;
	
	private View scopeLevelSeparator = null;
	
	private LinearLayout levelLayout = null;
	private WheelView levelWheel = null;
	
	LinearLayout borderLayout = null;

	private MlsConfig classificationData = null;
	
	private GradientDrawable borderDrawable = null;
	private AlertDialog dialog = null;

	// items shown in the wheels
	List companies = null;
	List scopes = null;
	List levels = null;
	
	// these flags assist with building a layout
	private boolean hasMultipleCompanies = true;
	/**
	 * Both flags start true, so the first updateLayout call, made before any list is loaded, takes
	 * the three-column branch; hasMultipleScopes is also true whenever there are several
	 * companies.
	 */
	private boolean hasMultipleScopes = true;
	
	/**
	 * -1 means nothing is chosen, so the first item of a list always counts as a change; the scope
	 * and level ids are reset to -1 before a rebuilt list's first item is picked, for the same
	 * reason.
	 */
	private int selectedCompanyId = -1;
	private int selectedScopeId = -1;
	private int selectedLevelId = -1;
	
	private int marginPx = 8;
	
	public ClassificationDialogFragment() {
		
	}

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    	if (bundle != null) {
    		bundle.putInt("mark", selectedClassification == 0 ? savedSelection
    				: selectedClassification);
    	}
    }


	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	  // set the size of a margin
        marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, getResources().getDisplayMetrics());
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        
        // With a non-null root, inflate attaches the layout to that new LinearLayout and returns
        // the wrapper, which becomes the dialog's view.
        View dialogLayout = inflater.inflate(R.layout.dialog_select_classification, new LinearLayout(getActivity()));
        builder.setView(dialogLayout);
        
        builder.setTitle(R.string.title_activity_select_classification);
        
        builder.setPositiveButton(R.string.confirm_text,
                new ConfirmClickListener(this));
        builder.setNegativeButton(R.string.cancel_text, null);
        
        // The host activity must implement ClassificationListener; its data takes precedence over
        // the stored configuration.
        ClassificationListener listener = (ClassificationListener)getActivity();
        if (listener != null) {
        	classificationData = listener.getClassificationData();
        }
        if (classificationData == null) {
        	classificationData = MlsConfig.load(getActivity().getApplicationContext());
        }
		
        // initialize wheel controls
    	companyWheel = (WheelView)dialogLayout.findViewById(R.id.dialog_select_classification_company_list_view);
        scopeWheel = (WheelView)dialogLayout.findViewById(R.id.dialog_select_classification_scope_list_view);
        levelWheel = (WheelView)dialogLayout.findViewById(R.id.dialog_select_classification_level_list_view);

        companyLayout = (LinearLayout)dialogLayout.findViewById(R.id.dialog_select_classification_company_layout);
        companyScopeSeparator = dialogLayout.findViewById(R.id.dialog_select_class_comp_scope_separator);
    	
    	scopeLayout = (LinearLayout)dialogLayout.findViewById(R.id.dialog_select_classification_scope_layout);
    	scopeLevelSeparator = dialogLayout.findViewById(R.id.dialog_select_class_scope_level_separator);
    	
    	levelLayout = (LinearLayout)dialogLayout.findViewById(R.id.dialog_select_classification_level_layout);
    	
    	borderLayout = (LinearLayout)dialogLayout.findViewById(R.id.dialog_select_classification_border);
        borderDrawable = (GradientDrawable)borderLayout.getBackground();
        
        DisplayMetrics metrics = new DisplayMetrics();
       
        DisplayMetrics rectgle = getActivity().getResources().getDisplayMetrics();        
        // The first pass uses the screen width and the default flags; DialogShowListener redoes it
        // with the border's real width once the dialog is shown.
        updateLayout(rectgle.widthPixels);
        
        // The adapters read these lists on every count or label request, so the lists must exist
        // before the adapters are attached.
        companies = new ArrayList();
        scopes = new ArrayList();
        levels = new ArrayList();
        
        final AbstractWheelTextAdapter companyAdapter =  new CompanyWheelAdapter(this, getActivity());
        companyAdapter.setTextSize(15);
        companyWheel.setViewAdapter(companyAdapter);
        companyWheel.addChangingListener(new CompanyChangedListener(this));
        
        final AbstractWheelTextAdapter scopeAdapter = new ScopeWheelAdapter(this, getActivity());
        scopeAdapter.setTextSize(15);
        
        scopeWheel.setViewAdapter(scopeAdapter);
        scopeWheel.addChangingListener(new ScopeChangedListener(this));
        
        final AbstractWheelTextAdapter levelAdapter = new LevelWheelAdapter(this, getActivity());
        levelAdapter.setTextSize(15);
        levelWheel.setViewAdapter(levelAdapter);
        levelWheel.addChangingListener(new LevelChangedListener(this));
        
        // Load the company list from classification data
        for (ContentRecord company : classificationData.companies) {
        	// Only companies that pass hasActiveDepartment on their size value are listed;
        	// restoreSelection counts with the same test, so its indexes match this list.
        	if (classificationData.hasActiveDepartment(company.size)) 
        		companies.add(new ClassificationItem(this, company.title, company.size));
        }
        hasMultipleCompanies = companies.size() > 1;
        
        // refresh the company wheel
        companyWheel.invalidateWheel(true);
    
        // retrieve the saved selected level from savedInstanceState

        if (savedInstanceState != null && savedInstanceState.containsKey("mark")) {
	        // Without the "mark" key, savedSelection stays 0 and restoreSelection returns false.
	        savedSelection = savedInstanceState.getInt("mark");
        }
    	
        // The dialog is built before any selection is made, so clearSelection and onLevelSelected
        // can reach its confirm button.
        dialog = builder.create();
    	
        // If the saved value can't be mapped, the first company is selected, which cascades to its
        // first scope and first level; with no companies, selectedClassification stays 0.
        if (!restoreSelection(savedSelection)) {        	
	        if (companies.size() > 0) {
	        	companyWheel.setCurrentItem(0);
	        	onCompanySelected(0);	        		
	        }	
	        updateBorder(selectedClassification);
	    }
       	        	        
        DialogInterface.OnShowListener showListener = new DialogShowListener(this);
        dialog.setOnShowListener(showListener);
        return dialog;
    }
    
    // update the width of the item in the layout
    final void updateLayout(int dialogWidth) {
    	
    	// Three columns share dialogWidth - 20 px, and the integer remainder goes one pixel each
    	// to the middle and last columns: a width of 322 gives 302/3 = 100, then a middle of 101
    	// (300 < 302) and a last of 101 (301 < 302). A width of 50 or less leaves the layout
    	// unchanged.
    	if (hasMultipleCompanies && hasMultipleScopes) {
    		
    		if (dialogWidth > 50) {
    			int itemWidth = (dialogWidth - 20) / 3;
    			int middleWidth = itemWidth;
    			if ((itemWidth + itemWidth + itemWidth) < (dialogWidth - 20)) middleWidth++;
    			int lastWidth = itemWidth;
    			if ((itemWidth + middleWidth + itemWidth) < (dialogWidth - 20)) lastWidth++;
    			companyLayout.getLayoutParams().width = itemWidth;
    			scopeLayout.getLayoutParams().width = middleWidth;
    			levelLayout.getLayoutParams().width = lastWidth;
    			
    			((LinearLayout.LayoutParams)companyLayout.getLayoutParams()).setMargins(marginPx, marginPx, 0, marginPx);
    			((LinearLayout.LayoutParams)scopeLayout.getLayoutParams()).setMargins(0, marginPx, 0, marginPx);
    			((LinearLayout.LayoutParams)levelLayout.getLayoutParams()).setMargins(0, marginPx, marginPx, marginPx);
    			companyLayout.setVisibility(View.VISIBLE);
    			companyScopeSeparator.setVisibility(View.VISIBLE);
    			scopeLayout.setVisibility(View.VISIBLE);
    			scopeLevelSeparator.setVisibility(View.VISIBLE);
    		} 
    	} else if (hasMultipleScopes) {
    		
			// Two columns split dialogWidth - 20 px: a width of 321 gives 150 and a last column of
			// 151.
			int itemWidth = (dialogWidth - 20) / 2;
			int lastWidth = itemWidth;
    		if ((itemWidth + itemWidth) < (dialogWidth - 20)) lastWidth++;

    		companyLayout.setVisibility(View.GONE);
    		companyScopeSeparator.setVisibility(View.GONE);
    		((LinearLayout.LayoutParams)scopeLayout.getLayoutParams()).setMargins(marginPx, marginPx, 0, marginPx);
    		((LinearLayout.LayoutParams)levelLayout.getLayoutParams()).setMargins(0, marginPx, marginPx, marginPx);
    		scopeLayout.getLayoutParams().width = itemWidth;
    		levelLayout.getLayoutParams().width = lastWidth;
    		
    		scopeLayout.setVisibility(View.VISIBLE);
    		scopeLevelSeparator.setVisibility(View.VISIBLE);
    		
    	} else {
    		// With one company and one scope, only the level column shows, spanning the width
    		// minus 20 px.
    		companyLayout.setVisibility(View.GONE);
    		companyScopeSeparator.setVisibility(View.GONE);
    		
    		scopeLayout.setVisibility(View.GONE);
    		scopeLevelSeparator.setVisibility(View.GONE);
    		((LinearLayout.LayoutParams)levelLayout.getLayoutParams()).setMargins(marginPx, marginPx, marginPx, marginPx);
    		levelLayout.getLayoutParams().width = dialogWidth - 20;
    	}	
    }
    
    @SuppressLint("NewApi") 
    private void updateBorder(int classLevel) {
    	// The border color comes from ColorCodes for this level id, 0 included, and is drawn as an
    	// 8 px stroke.
    	int borderColor = ColorCodes.getColor(getActivity(), getResources(), classificationData, classLevel, null, null);
        borderDrawable.setStroke(8, borderColor);
        // setBackground exists from API 16 on; older versions use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= 16) 
        	borderLayout.setBackground(borderDrawable);
        else borderLayout.setBackgroundDrawable(borderDrawable);
    }
    
    /**
     * Maps a classification id back to company, scope and level indexes by counting records with
     * the same filters used to build each list. It returns false for ids of 0 or less, or when the
     * level's scope or the scope's company isn't found.
     */
    private boolean restoreSelection(int classLevel) {

        boolean levelFound = false;
        if (classLevel > 0) {

	        int scopeId = -1;
		    // find the mapped scope for the restored classLevel here ---------
	        for (RightsRecord level: classificationData.levels) {
	        	// The first level whose expiry equals the saved value supplies the scope id
	        	// through its status field.
	        	if (level.expiry == classLevel) {
	        		scopeId = level.status;
	        		break;
	        	}
	        } 
	          
	        if (scopeId <= 0) return levelFound;

	        // restore a level selection for the scope.
	        int levelSelection = 0;
	        // Counts the active levels of the same scope that come before the saved one, as
	        // onScopeSelected lists them: with status 5 levels of expiry 10 (active), 11
	        // (inactive) and 12 (active), a saved 12 gives index 1.
	        for (RightsRecord level: classificationData.levels) {
	        	if (level.status == scopeId) {
	        		if (MlsConfig.isActiveLevel(level)) {
	        			if (level.expiry == classLevel) 
	        				break;
	        			else levelSelection++;
	        		}
	        	}
	        }

	        // find the mapped companyId for this scope ----------------
	        int companyId = -1;
    		// The first department whose count equals the scope id gives the company id through
    		// its version field.
    		for (LicenseRecord department: classificationData.departments) {
    			if (department.count == scopeId) {
    				companyId = department.version;
    				break;
    			}
    		}
	        if (companyId <= 0) return levelFound;

	        // find the absolute scope selection index ---------
	        int scopeSelection = 0;
    		// Counts this company's departments ahead of the scope that pass hasActiveLevel, the
    		// same filter onCompanySelected uses.
    		for (LicenseRecord department: classificationData.departments) {
    			if (department.version == companyId) {
    				if (department.count == scopeId)
    					break;
    				if (classificationData.hasActiveLevel(department.count)) 
		        		++scopeSelection;
    			}
		        	
    		}

    		//find the absolute company index
    		int companySelection = 0;
	        // Counts the listed companies ahead of the target, mirroring the filter used to fill
	        // companies.
	        for (ContentRecord company: classificationData.companies) {
	        	if (company.size == companyId)
	        		break;
	        	if (classificationData.hasActiveDepartment(company.size))
	        			++companySelection;
	        }
	        
	        // The absolute indexes have been found
	        if (companySelection < companies.size() && 
	        	scopeSelection < classificationData.departments.length &&
	        	levelSelection < classificationData.levels.length) {

	        	// Company, then scope, then level: each on*Selected call fills the list that the
	        	// next index refers to, and setCurrentItem moves each wheel to match.
	        	levelFound = true;
	        	onCompanySelected(companySelection);
	        	companyWheel.setCurrentItem(companySelection);
	        	onScopeSelected(scopeSelection);
	        	scopeWheel.setCurrentItem(scopeSelection);
	        	onLevelSelected(levelSelection);
	        	levelWheel.setCurrentItem(levelSelection);
	        } 
        } 
        return levelFound;
    }
    
    /**
     * Rebuilds scopes for the company at this index and cascades to its first scope; the id check
     * makes a repeat call for the current company do nothing. A bad index or any other exception
     * is printed and ends in clearSelection, leaving no classification.
     */
    final void onCompanySelected(int companySelection) {
    	try {
    		ClassificationItem newCompany = (ClassificationItem)companies.get(companySelection);
    		if (newCompany != null && selectedCompanyId != newCompany.id) {
    			selectedCompanyId = newCompany.id;
    			clearSelection();
    	        scopes.clear();
    	        for (LicenseRecord department : classificationData.departments) {
    	        	if ((newCompany.id == department.version) && (classificationData.hasActiveLevel(department.count)))
    	        			scopes.add(new ClassificationItem(this, department.id, department.count));
    	        }
    	        // Several companies keep the scope column visible even when this company has only
    	        // one scope.
    	        hasMultipleScopes = (scopes.size() > 1) || hasMultipleCompanies;
	        	selectedScopeId = -1;
	    		scopeWheel.invalidateWheel(true);
	        	onScopeSelected(0);
	        	scopeWheel.setCurrentItem(0);

    		}
    	} catch (Exception x) {
    		x.printStackTrace();
    		clearSelection();
    	}
    }
    
    /**
     * Rebuilds levels from the scope's active levels and selects the first one; an empty scopes
     * list throws on get and ends in clearSelection.
     */
    final void onScopeSelected(int scopeSelection) {

    	try {
    		ClassificationItem newScope = (ClassificationItem)scopes.get(scopeSelection);
    		if (newScope != null && selectedScopeId != newScope.id) {
    			selectedScopeId = newScope.id;
    			clearSelection();
    	        levels.clear();
    	        for (RightsRecord level : classificationData.levels) {
    	        	if ((newScope.id != level.status) || (!MlsConfig.isActiveLevel(level)))
    	        		continue;
    	        	// Each level item is labeled with its owner value and keyed by its expiry
    	        	// value, which becomes the classification id.
    	        	levels.add(new ClassificationItem(this, level.owner, level.expiry));
    	        }
    	        selectedLevelId = -1;
	    		levelWheel.invalidateWheel(true);
    			onLevelSelected(0);
	        	levelWheel.setCurrentItem(0);
    		}
    	} catch (Exception x) {
    		x.printStackTrace();
    		clearSelection();
    	}

    }
        
    /**
     * Makes the level's id the classification: 0 clears it and disables confirm, and any other id
     * enables confirm; either way the border is recolored.
     */
    final void onLevelSelected(int levelSelection) {

    	try {
    		ClassificationItem newLevel = (ClassificationItem)levels.get(levelSelection);
    		if (levelWheel != null && selectedLevelId != newLevel.id) {
    			selectedLevelId = newLevel.id;
    			selectedClassification = selectedLevelId;
    			if (selectedClassification == 0) clearSelection();
    			else if (dialog != null) {
    				// getButton returns null until the dialog has been shown, so the enable step
    				// is skipped then.
    				Button dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    				if (dialogButton != null) dialogButton.setEnabled(true);
    			}
		        updateBorder(selectedClassification);
    		}
    	} catch (Exception x) {
    		x.printStackTrace();
    		clearSelection();
    	}
    }
      
    /**
     * Sets the result back to 0 and disables confirm; before the dialog exists, only the value is
     * reset.
     */
    private void clearSelection() {
        selectedClassification = 0;
        if (dialog == null) return;
        Button dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (dialogButton != null) dialogButton.setEnabled(false);
    }

}
