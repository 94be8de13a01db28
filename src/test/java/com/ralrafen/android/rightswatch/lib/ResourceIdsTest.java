package com.ralrafen.android.rightswatch.lib;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.ralrafen.android.rightswatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Checks each hard-coded resource id in StringResourceIds and ColorResources against the R field
 * of the same name by comparing what the two ids resolve to. A change to the generated R ids that
 * a literal does not follow shows up as a failed assertion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {

    /** Each literal id that the code reads names the same resource as its R field. */
    @Test
    public void literalIdsReadTheResourcesOfTheirNames() {
        Context context = RuntimeEnvironment.getApplication();
        // Each row pairs the literal id with its R field, and the loop below reads both through
        // the same context.
        int[][] strings = {
            {StringResourceIds.cancel_text, R.string.cancel_text},
            {StringResourceIds.close_button, R.string.close_button},
            {StringResourceIds.details_button, R.string.details_button},
            {StringResourceIds.err_warning_title_error, R.string.err_warning_title_error},
            {StringResourceIds.error, R.string.error},
            {StringResourceIds.ok_text, R.string.ok_text},
            {StringResourceIds.outbox, R.string.outbox},
            {StringResourceIds.pref_user_password, R.string.pref_user_password},
            {StringResourceIds.pref_user_username, R.string.pref_user_username},
            {StringResourceIds.pref_vpn_name, R.string.pref_vpn_name},
            {StringResourceIds.pref_vpn_save_password, R.string.pref_vpn_save_password},
            {StringResourceIds.vpn_connection_failure, R.string.vpn_connection_failure},
            {StringResourceIds.vpn_valid_credentials_dialog_message, R.string.vpn_valid_credentials_dialog_message},
            {StringResourceIds.vpn_valid_credentials_dialog_title, R.string.vpn_valid_credentials_dialog_title},
            {StringResourceIds.key_pref_detailed_ws_dbg, R.string.key_pref_detailed_ws_dbg},
            {StringResourceIds.key_pref_use_vpn, R.string.key_pref_use_vpn},
            {StringResourceIds.key_pref_vpn_host_name, R.string.key_pref_vpn_host_name},
            {StringResourceIds.key_pref_vpn_password, R.string.key_pref_vpn_password},
            {StringResourceIds.key_pref_vpn_timeout_minutes, R.string.key_pref_vpn_timeout_minutes},
            {StringResourceIds.key_pref_vpn_username, R.string.key_pref_vpn_username},
        };
        for (int[] pair : strings) {
            // Compares resolved strings rather than raw ints: a literal that points to no string
            // makes getString throw Resources.NotFoundException, and one that points to another
            // string fails the assertion.
            assertEquals(context.getString(pair[1]), context.getString(pair[0]));
        }
        // The single color literal is checked the same way, with ContextCompat.getColor on both
        // ids.
        assertEquals(ContextCompat.getColor(context, R.color.textColorSecondary),
                ContextCompat.getColor(context, ColorResources.textColorSecondary));
    }
}
