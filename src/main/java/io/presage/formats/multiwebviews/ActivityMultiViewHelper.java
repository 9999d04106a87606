/*
 * Shows a multi-web-view ad as the content of an activity. show builds a ManagedViewContainer and
 * attaches a MultiViewLayoutControl to it. It then makes the container the activity's content
 * view, sized by the optional "frame" parameter, and adds one ManagedWebView per "zones" entry
 * before reporting "shown". hide detaches the control and finishes the activity.
 */
package io.presage.formats.multiwebviews;

import android.app.Activity;
import android.widget.FrameLayout;

import io.presage.ads.NewAd;
import io.presage.ads.NewAdController;
import io.presage.ads.NewAdViewer;
import io.presage.helper.Permissions;
import io.presage.model.Zone;
import io.presage.utils.LayoutUtils;
import io.presage.views.ManagedViewContainer;
import io.presage.views.ManagedWebView;

import java.util.List;

public class ActivityMultiViewHelper extends NewAdViewer {

    private Activity activity;

    private ManagedViewContainer container;

    private MultiViewLayoutControl layoutControl;

    public ActivityMultiViewHelper(NewAdController controller, NewAd ad,
            Permissions permissions, int totalSize) {
        super(controller, ad, permissions, totalSize);

        // The viewer's context must be an Activity; any other context makes this cast throw
        // ClassCastException as soon as the helper is built.
        activity = (Activity) context;
    }

    @Override
    public void show() {
        // Create container
        container = new ManagedViewContainer(context);

        // Create and attach layout control
        layoutControl = new MultiViewLayoutControl(ad, container, permissions);

        // Attached before any web view is added, so the hierarchy listener it installs sees each
        // view added below and wires its listeners and load state.
        layoutControl.attach();

        // Check layout, create and add views to the layout
        Zone frame = ad.getOverridedParameterValue("frame",
                Zone.class);

        FrameLayout.LayoutParams params;

        // Without a frame override, default layout params are used and the container is left as it
        // is; with one, both the params and the container take the frame.
        if (frame == null) {
            params = LayoutUtils.defaultFrameLayoutParams();
        } else {
            params = LayoutUtils.frameLayoutParams(context, frame);
            LayoutUtils.applyFrame(container, frame);
        }

        activity.setContentView(container, params);

        List<Zone> zones = (List<Zone>) ad.getOverridedParameter("zones").get();
        if (zones != null) {
            for (Zone zone : zones) {
                container.addManagedView(ManagedWebView.create(context, permissions, zone));
            }
        }

        // Notify shown
        ad.onFormatEvent("shown");
        onShow();
    }

    @Override
    public void hide() {
        // The null check lets hide run before show, or twice, without touching a missing control.
        if (layoutControl != null) {
            layoutControl.detach();
            layoutControl = null;
        }

        // Skipped when the activity is already finishing, so a repeated hide does not finish it
        // again.
        if (!activity.isFinishing()) {
            activity.finish();
        }

        onHide();
    }

}
