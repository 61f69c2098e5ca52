/*
 * Shows other applications, loaded in the background, in up to three tabs (related, free, paid),
 * and opens a market page for the app that is tapped. onResume starts the load once through
 * doInitLoading, which shows a progress dialog and runs an ApplicaitonLoadingTask. Its
 * onPostExecute hides that dialog, fills the tabs and marks the state LOADED. dataLoadingState
 * keeps later resumes from starting a second load. An empty result shows a dialog whose only
 * button closes the activity.
 */
package com.ls.gamesupport.otherapps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;

import com.ls.gamesupport.ApplicationData;
import com.ls.gamesupport.MarketLinksAssistant;
import com.ls.memory.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OtherAppsActivity extends TabActivity {
  
  private static final int LOADING_DIALOG = 1;
  private static final int NO_APPS_DIALOG = 2;
  
  private static final String RELATED_TAB = "related";
  private static final String FREE_TAB = "free";
  private static final String PAID_TAB = "paid";
  
  private static final String POSITIVE_BUTTON = "Ok";
  
  /**
   * Moves from NOT_LOADED to LOADING to LOADED; only NOT_LOADED starts a load, and a recreated
   * activity starts at NOT_LOADED and loads again.
   */
  private LoadingState dataLoadingState;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.other_apps_layout);
    initTabs();
    dataLoadingState = LoadingState.NOT_LOADED;
  }
  
  private void initTabs() {
  }
  
  /**
   * The indicator has no label, only the icon, and the content points at a list view that already
   * exists in the layout.
   */
  private TabHost.TabSpec getTabSpec(String theTabName, int theIconResource, int theContentID) {
    TabHost.TabSpec tab = getTabHost().newTabSpec(theTabName);
    tab.setIndicator(null, getResources().getDrawable(theIconResource));
    tab.setContent(theContentID);
    return tab;
  }
  
  /**
   * Sorts the caller's list in place. A related app is also added to the free or paid list, so a
   * related paid app shows in both the related and the paid tab.
   */
  private void fillTabs(final List<ApplicationVO> theApplciaitons) {
    if (!theApplciaitons.isEmpty()) {
      // Sorting first keeps every tab in the ApplicationVO natural order, because adding to the
      // LinkedList keeps insertion order.
      Collections.sort(theApplciaitons);
      List<ApplicationVO> relatedApplciaitons = new LinkedList<ApplicationVO>();
      List<ApplicationVO> freeApplciaitons = new LinkedList<ApplicationVO>();
      List<ApplicationVO> paidApplciaitons = new LinkedList<ApplicationVO>();
      for (ApplicationVO application : theApplciaitons) {
        if (application.isRelated()) {
          relatedApplciaitons.add(application);
        }
        if (application.isPaid()) {
          paidApplciaitons.add(application);
        } else {
          freeApplciaitons.add(application);
        }
      }
      // Counts the tabs actually added; applyData returns 1 for a tab it adds and 0 for an empty
      // list.
      int initedCounter = 0;
      initedCounter += applyData(relatedApplciaitons, RELATED_TAB, 
          R.drawable.related_apps_tab, R.id.related_apps);
      initedCounter += applyData(freeApplciaitons, FREE_TAB, 
          R.drawable.free_apps_tab, R.id.free_apps);
      initedCounter += applyData(paidApplciaitons, PAID_TAB, 
          R.drawable.paid_apps_tab, R.id.paid_apps);
      // The counter is at least 1 here, since each app lands in free or paid. With one tab the tab
      // strip is hidden: for example, all apps free and none related gives 0 + 1 + 0 = 1, so only
      // the free list shows.
      if (initedCounter <= 1) {
        findViewById(android.R.id.tabs).setVisibility(View.GONE);
      }
    } else {
      showDialog(NO_APPS_DIALOG);
    }
  }
  
  /**
   * Adds the tab and binds its list view only for a non-empty list, so an empty category gets no
   * tab and its list view stays unbound.
   */
  private int applyData(final List<ApplicationVO> applications, final String tabId, 
      final int tabDrawable, final int tabContentId) {
    int count = 0;
    if (!applications.isEmpty()) {
      TabHost host = getTabHost();
      host.addTab(getTabSpec(tabId, tabDrawable, tabContentId));
      setContentToListView(tabContentId, applications);
      count++;
    }
    return count;
  }

  /**
   * One listener is shared by all three lists; it relies on each adapter returning an
   * ApplicationVO for a position.
   */
  private final AdapterView.OnItemClickListener applciaitonListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> theParent, View theView, int thePosition, long id) {
      ApplicationVO applicaiton = (ApplicationVO) theParent.getItemAtPosition(thePosition);
      displayApplication(applicaiton.getPackageName());
    }
  };
  
  /**
   * Protected, so a subclass can change how a tapped package is shown.
   */
  protected void displayApplication(final String thePackageName) {
    MarketLinksAssistant.launchMarket(MarketLinksAssistant.getMarketURLForPackage(thePackageName),
        this);
  }

  private void setContentToListView(final int listViewId, final List<ApplicationVO> theApplciaitons) {
    ListView view = (ListView) findViewById(listViewId);
    view.bringToFront();
    ApplicaitonListAdapter adapter = new ApplicaitonListAdapter(this, theApplciaitons);
    view.setAdapter(adapter);
    view.setOnItemClickListener(applciaitonListener);
  }
  
  /**
   * Maps the ids passed to showDialog to their builders; the framework creates each dialog once
   * per id and reuses it.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    switch (id) {
    case LOADING_DIALOG:
      dialog = getLoadingDialog();
      break;
    case NO_APPS_DIALOG:
      dialog = getNoAppsDialog();
      break;
    default:
      dialog = super.onCreateDialog(id);
      break;
    }
    return dialog;
  }
  
  private Dialog getNoAppsDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.msg_no_messages_title);
    builder.setMessage(R.string.msg_error_connection);
    // Not cancelable, so the Ok button, which finishes the activity, is the only way out.
    builder.setCancelable(false);
    builder.setPositiveButton(POSITIVE_BUTTON, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    });
    return builder.create();
  }
  
  private Dialog getLoadingDialog() {
    ProgressDialog dialog = new ProgressDialog(this);
    dialog.setTitle(R.string.loading_dialog_title);
    // Cancelling the progress dialog finishes the activity; the loading task itself is not
    // cancelled here.
    dialog.setCancelable(true);
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface dialog) {
        finish();
      }
    });
    return dialog;
  }
  
  /**
   * The state check and synchronized make a load start at most once per activity instance.
   */
  private synchronized void doInitLoading() {
    if (dataLoadingState == LoadingState.NOT_LOADED) {
      dataLoadingState = LoadingState.LOADING;
      showDialog(LOADING_DIALOG);
      ApplicaitonLoadingTask loader = new ApplicaitonLoadingTask(this, ApplicationData.getMarket()) {
        
        @Override
        protected void onPostExecute(final List<ApplicationVO> result) {
          // The progress dialog is hidden before fillTabs, so a no-apps dialog it shows is not
          // layered under it.
          hideDialog(LOADING_DIALOG);
          fillTabs(result);
          dataLoadingState = LoadingState.LOADED;
          super.onPostExecute(result);
        }
      };
      loader.execute();
    }
  }
  
  /**
   * dismissDialog throws when no dialog with that id was shown; swallowing the exception lets
   * onResume call this in any state.
   */
  protected void hideDialog(final int theId) {
    try {
      dismissDialog(theId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    switch (dataLoadingState) {
    case NOT_LOADED:
      doInitLoading();
      break;
    // After loading, makes sure a progress dialog restored by the framework is not left on screen.
    case LOADED:
      hideDialog(LOADING_DIALOG);
      break;
    default:
      break;
    }
  }
  
  private enum LoadingState {
    NOT_LOADED,
    LOADING,
    LOADED,
  }
}
