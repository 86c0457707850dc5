package app.maps3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.quanerex.android.maps.MapPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.map.marker.MapMarkerItem;

/**
 * The map view's cluster rule, without a map: a group shows as one cluster marker only while
 * clustering is on and only when it has more items than the minimum size.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkerRendererTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    private StaticCluster<MapMarkerItem> clusterOf(final int size) {
        final StaticCluster<MapMarkerItem> cluster = new StaticCluster<>(new LatLng(-34.6, -58.4));
        for (int i = 0; i < size; i++) {
            cluster.add(new MapMarkerItem(new MapPoint(-34.6 + i * 0.001, -58.4), 0));
        }
        return cluster;
    }

    @Test
    public void aGroupClustersOnlyWhenEnabledAndLargerThanTheMinimum() {
        final MarkerRenderer renderer = new MarkerRenderer(context, null, new ClusterManager<>(context, null), 3);
        assertFalse(renderer.shouldRenderAsCluster(clusterOf(10)));

        renderer.setClusteringEnabled(true);
        assertFalse(renderer.shouldRenderAsCluster(clusterOf(3)));
        assertTrue(renderer.shouldRenderAsCluster(clusterOf(4)));
    }
}
