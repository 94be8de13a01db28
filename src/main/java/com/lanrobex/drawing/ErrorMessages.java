/*
 * Fixed English texts for error ids 101 to 103, used as the ErrorMessageSource of a session.
 */
package com.lanrobex.drawing;

import android.content.Context;

public final class ErrorMessages implements ErrorMessageSource{

    private Context context;

    public ErrorMessages(Context context) {
        this.context = context;
    }

    @Override
    public String getMessage(int errorId) {

        // Ids without a case return the empty string, never null.
        String result = "";
        switch (errorId){
            case 101: // file not exist.
                result = "File not exist.";
                break;
            case 102: // fail to open file.
                result = "Fail to open file.";
                break;

            // Shares the text of 102.
            case 103:
                result = "Fail to open file.";
                break;
        }
        return result;
    }
}
