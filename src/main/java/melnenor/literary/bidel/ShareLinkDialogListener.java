/*
 * Acts on the choice made in a list dialog by its index: 0 shares the intro video link as plain
 * text through a chooser, 1, 2 and 3 open web pages in a viewer, and 4 closes the main activity.
 */
package melnenor.literary.bidel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ShareLinkDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ShareLinkDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which holds the position of the tapped list item; any other value, such as a negative
        // button code, matches no case and does nothing.
        switch (which) {
            case 0:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The plain text type lets any app that accepts shared text receive the link.
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://www.aparat.com/v/intro-video");
                activity.startActivity(Intent.createChooser(sendIntent, "به اشتراک گذاری ویدئو معرفی شعرآوا"));
                break;

            case 1:
                Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.aparat.com/v/intro-video"));
                activity.startActivity(internetIntent);
                break;

            case 2:
                Intent internetIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://poetry-publisher.example/documents"));
                activity.startActivity(internetIntent2);
                break;
            case 3:
                Intent internetIntent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://poetry-publisher.example/default/page?view=about"));
                activity.startActivity(internetIntent3);
                break;

            case 4:
                activity.finish();
                break;
        }
    }
}
