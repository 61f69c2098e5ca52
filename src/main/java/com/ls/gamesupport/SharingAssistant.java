/*
 * Sends plain text through the system share chooser. The resource-id overload first turns both ids
 * into text and then passes that text on to the text overload.
 */
package com.ls.gamesupport;

import android.content.Context;
import android.content.Intent;

public class SharingAssistant {

    public static void doShareMessage(Context theContext, int theTitleResource, int theMessageResource) {
        CharSequence message = theContext.getText(theMessageResource);
        CharSequence title = theContext.getText(theTitleResource);
        doShareMessage(theContext, title, message);
    }

    public static void doShareMessage(Context theContext, CharSequence theTitle, CharSequence theMessage) {
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TITLE, theTitle);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, theMessage);
        // The same title fills the title extra, the subject used by targets such as mail, and the
        // heading of the chooser.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, theTitle);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        theContext.startActivity(Intent.createChooser(sharingIntent, theTitle));
    }
}
