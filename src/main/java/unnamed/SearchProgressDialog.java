/*
 * Runs a top panel that reports search progress. The constructor inflates a layout, detaches its
 * root view so dialogManager.showTop can host it, and wires two click listeners. setState records
 * an int state and posts a view update that shows one of three views: progress, error or result.
 * show2 and showWithoutAnimation differ only in the showTopAnimation value they write to the
 * shared DialogSettings before calling super.show2.
 */
package unnamed;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapt.search.SearchQuery;

public class SearchProgressDialog extends BasePanel 
{
  private static final String SEARCH_DIALOG_KEY = "search_progress_dialog";
  
  View errorView;
  View progressView;
  View resultView;
  TextView queryText;
  int state = STATE_IDLE;
  private View rootView;

  private android.view.animation.Animation animation;
  
  public SearchProgressDialog(MapController mapController, DialogSettings dialogManager)
  {
    super(mapController, dialogManager);

    ViewGroup contentGroup = (ViewGroup) LayoutInflater.from(mapController.getContext()).inflate(R.layout.search_progress_card2, null);
    rootView = contentGroup.findViewById(R.id.animator_holder_outer);
    queryText = ((TextView)rootView.findViewById(R.id.query_tv));
    resultView = contentGroup.findViewById(R.id.result_tv);
    errorView = contentGroup.findViewById(R.id.error_tv);
    progressView = contentGroup.findViewById(R.id.progressWheel);
    progressView.setOnClickListener(retryClickListener);
    rootView.setOnClickListener(mainClickListener);
    // Android throws IllegalStateException when adding a view that already has a parent, so
    // rootView is removed from its inflated parent before showTop adds it elsewhere.
    contentGroup.removeView(rootView);

    // The animation is kept so show2 can put it back after showWithoutAnimation clears it.
    animation = dialogManager.showTopAnimation;
  }
  
  @Override
  public void onHide()
  {
  }

  @Override
  public View getBottomView()
  {
    return null;
  }

  @Override
  public View getTopView()
  {
    return rootView;
  }
  
  public static final int STATE_IDLE = 0;
  public static final int STATE_ACTIVE = 1;
  public static final int STATE_SHOWN = 2;
  
  public int getState()
  {
    return state;
  }
    
  public void setState(int state)
  {
    Log.d("DialogManager", "SearchProgressDialog: setState " + state);
    this.state = state;
    // The field changes at once while the views change later on the UI thread, so getState can
    // report a state the views do not show yet.
    rootView.post(new Runnable()
    {
    
    @Override
    public void run()
    {
      // The switch reads the parameter the Runnable captured; a value other than the three
      // constants leaves every view unchanged.
      switch (state)
      {
        case STATE_SHOWN:
        {
          progressView.setVisibility(View.GONE);
          errorView.setVisibility(View.VISIBLE);
          resultView.setVisibility(View.GONE);
        }
        break;
        
        case STATE_ACTIVE:
        {
          progressView.setVisibility(View.GONE);
          errorView.setVisibility(View.GONE);
          resultView.setVisibility(View.VISIBLE);
        }
        break;
        
        case STATE_IDLE:
        {
          progressView.setVisibility(View.VISIBLE);
          errorView.setVisibility(View.GONE);
          resultView.setVisibility(View.GONE);
        }
        break;
      }
    }
    });
  }

  @Override
  protected void onShow()
  {
    dialogManager.showTop(rootView);
  }
 
  // Shows the dialog without the top animation
  public void showWithoutAnimation()
  {
	// This writes null into the shared settings, and it stays null until this class's show2
	// restores it.
	dialogManager.showTopAnimation = null;
    super.show2();
  }
  
  @Override
  public void show2()
  {
	// Restores the top animation, which showWithoutAnimation may have set to null.
	dialogManager.showTopAnimation = animation;
    super.show2();
  }

  public void setQueryText(final SearchQuery query)
  {
    queryText.post(new Runnable() {
      @Override
      public void run() {
        // The query is turned into styled text with the map's context on the UI thread at each
        // call.
        queryText.setText(query.toSpanned(mapController.getContext()));
      }
    });
  }

  final void dismissDialog()
  {
    dialogManager.notifyHostHidden();
  }
  
  private View.OnClickListener mainClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // When the host is ready it is told to become visible; otherwise, unless the state is
      // ACTIVE, dialog 5 opens and this panel hides, and a click in ACTIVE does nothing.
      if (dialogManager.isHostReady()) 
      {
        dialogManager.notifyHostVisible();
      }
      else if (state != STATE_ACTIVE)  
      {
        dialogManager.showDialog(5);
        hide();
      } 
    }
  };
  
  private View.OnClickListener retryClickListener = new View.OnClickListener() 
  {
    @Override
    public void onClick(View v) {
      // The host is told it is hidden before this panel is removed from the manager.
      dismissDialog();
      dialogManager.hideDialog(SearchProgressDialog.this);
    }
  };

  @Override
  public int onBackPressed()
  {
    // Back press notifies the host in the same way as the progress wheel click, but does not
    // remove the panel from the manager.
    dismissDialog();
    return 0;
  }

  @Override
  public boolean isInteractive()
  {
    return true;
  }

  @Override
  public int getTypeId()
  {
    return 8;
  } 
}
