/*
 * Builds a dialog that shows the classification of the current message: its title, its owner and
 * twelve rights checkboxes. It reads the data from the hosting activity through
 * ClassificationProvider. It uses a custom bold title view and a close button. If no
 * classification or permission block is available, every field shows a placeholder and every box
 * is left unchecked.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrafen.android.rightswatch.lib.compound.RpmsgMessage;

public final class ClassificationRightsDialog extends DialogFragment {
    /**
     * Creates the AlertDialog before filling the inflated views. This is fine because the dialog
     * holds the same view objects, so later setText and setChecked calls still show up. The cast
     * below throws ClassCastException if the hosting activity does not implement
     * ClassificationProvider.
     */
    public final Dialog onCreateDialog(Bundle bundle) {
        RpmsgMessage classification;
        TextView textView;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.dialog_classification_rights, null);
        builder.setView(inflate);
        TextView textView2 = new TextView(getActivity());
        textView2.setText(R.string.message_rights_title);
        textView2.setGravity(16);
        textView2.setTextSize(20.0f);
        // setPadding takes raw pixels, so the title padding does not scale with screen density.
        textView2.setPadding(16, 16, 16, 16);
        textView2.setTypeface(null, 1);
        builder.setCustomTitle(textView2);
        builder.setPositiveButton(R.string.close_button, null);
        AlertDialog dialog = builder.create();
        // The classification is read once, when the dialog is created. A classification that
        // changes later is not reflected until the dialog is rebuilt.
        ClassificationProvider classificationProvider = (ClassificationProvider) getActivity();
        if (classificationProvider != null) {
            classification = classificationProvider.getClassification();
        } else {
            classification = null;
        }
        TextView textView3 = (TextView) inflate.findViewById(R.id.textViewClassificationName);
        TextView textView4 = (TextView) inflate.findViewById(R.id.textViewClassificationMessageOwner);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBoxClassificationRight);
        CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.checkBoxReadRight);
        CheckBox checkBox3 = (CheckBox) inflate.findViewById(R.id.checkBoxViewRightsRight);
        CheckBox checkBox4 = (CheckBox) inflate.findViewById(R.id.checkBoxExportRight);
        CheckBox checkBox5 = (CheckBox) inflate.findViewById(R.id.checkBoxSaveRight);
        CheckBox checkBox6 = (CheckBox) inflate.findViewById(R.id.checkBoxPrintRight);
        CheckBox checkBox7 = (CheckBox) inflate.findViewById(R.id.checkBoxExtractRight);
        CheckBox checkBox8 = (CheckBox) inflate.findViewById(R.id.checkBoxEditRight);
        CheckBox checkBox9 = (CheckBox) inflate.findViewById(R.id.checkBoxAllowMacrosRight);
        CheckBox checkBox10 = (CheckBox) inflate.findViewById(R.id.checkBoxForwardRight);
        CheckBox checkBox11 = (CheckBox) inflate.findViewById(R.id.checkBoxReplyRight);
        CheckBox checkBox12 = (CheckBox) inflate.findViewById(R.id.checkBoxReclassifyRight);
        // Handles both a missing message and a message without permissions: the name and owner
        // show "-" and all twelve boxes are cleared. The layout's default checked state therefore
        // never leaks through.
        if (classification == null || classification.permissions == null) {
            textView = textView3;
            textView.setText("-");
            textView4.setText("-");
            checkBox.setChecked(false);
            checkBox2.setChecked(false);
            checkBox3.setChecked(false);
            checkBox4.setChecked(false);
            checkBox5.setChecked(false);
            checkBox6.setChecked(false);
            checkBox7.setChecked(false);
            checkBox8.setChecked(false);
            checkBox9.setChecked(false);
            checkBox10.setChecked(false);
            checkBox11.setChecked(false);
            checkBox12.setChecked(false);
        } else {
            // The title comes from the message itself, while the owner and every right come from
            // its permissions object. That is why permissions must be non-null to reach this
            // branch.
            textView3.setText(classification.title);
            textView4.setText(classification.permissions.owner);
            checkBox.setChecked(classification.permissions.classificationRight);
            checkBox2.setChecked(classification.permissions.readRight);
            checkBox3.setChecked(classification.permissions.viewRightsRight);
            checkBox4.setChecked(classification.permissions.exportRight);
            checkBox5.setChecked(classification.permissions.saveRight);
            checkBox6.setChecked(classification.permissions.printRight);
            checkBox7.setChecked(classification.permissions.extractRight);
            checkBox8.setChecked(classification.permissions.editRight);
            checkBox9.setChecked(classification.permissions.allowMacrosRight);
            checkBox10.setChecked(classification.permissions.forwardRight);
            checkBox11.setChecked(classification.permissions.replyRight);
            checkBox12.setChecked(classification.permissions.reclassifyRight);
        }
        return dialog;
    }
}
