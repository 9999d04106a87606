/*
 * Shows a multi-web-view ad as a window added through the WindowManager rather than inside an
 * activity. show creates a ManagedViewContainer and attaches a MultiViewLayoutControl so web views
 * added later are tracked. It then adds the container as a window sized by the optional "frame"
 * parameter, creates one ManagedWebView per "zones" entry and reports "shown". hide removes the
 * window and detaches the control; both steps check for null, so calling hide before show, or
 * twice, only reaches onHide.
 */
package io.presage.formats.multiwebviews;

import android.content.Context;
import android.view.WindowManager;

import io.presage.ads.NewAd;
import io.presage.ads.NewAdController;
import io.presage.ads.NewAdViewer;
import io.presage.helper.Permissions;
import io.presage.model.Zone;
import io.presage.utils.LayoutUtils;
import io.presage.views.ManagedViewContainer;
import io.presage.views.ManagedWebView;

import java.util.List;

public class AlertMultiViewFormat extends NewAdViewer {

    private ManagedViewContainer container;

    private MultiViewLayoutControl layoutControl;

    public AlertMultiViewFormat(NewAdController controller, NewAd ad, Permissions permissions, int totalSize) {
        super(controller, ad, permissions, totalSize);
    }

    @Override
    public void show() {

        // Create container
        container = new ManagedViewContainer(context);

        // Create and attach layout control
        layoutControl = new MultiViewLayoutControl(ad, container, permissions);
        layoutControl.attach();

        // Check layout, create and add views to the layout
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.view.WindowManager.LayoutParams params = null;

        Zone frame = ad.getOverridedParameterValue("frame", Zone.class);

        // With no frame override the window gets default params; with one, the window params come
        // from the frame and the container is also laid out to it.
        if (frame == null) {
            params = LayoutUtils.defaultWindowLayoutParams();
        } else {
            params = LayoutUtils.windowLayoutParams(context, frame);
            LayoutUtils.applyFrame(container, frame);
        }
        
        // The container is added as a window before the web views are created, so each web view
        // joins a container that is already attached.
        manager.addView(container, params);
        List<Zone> zones = ad.getOverridedParameterValue("zones", List.class);
        if (zones != null) {
            for (Zone zone : zones) {
                ManagedWebView webView = ManagedWebView.create(context, permissions, zone);
                container.addManagedView(webView);
            }
        }

        ad.onFormatEvent("shown");

        onShow();
    }

    @Override
    public void hide() {
        // Cleared after removal so a second hide does not call removeView on a view that is no
        // longer attached, which the WindowManager rejects with an exception.
        if (container != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(container);
            container = null;
        }

        if (layoutControl != null) {
            layoutControl.detach();
            layoutControl = null;
        }

        onHide();
    }

}
