package com.ixmerix.calltekky;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixmerix.calltekky.activity.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends Harness {

    @Test
    public void launcherOpensHomeWithTheServerServices() throws Exception {
        Activity home = Start.launch();
        assertTrue(home instanceof HomeActivity);
        final RecyclerView services = home.findViewById(R.id.rv_service);
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getItemCount() > 0);
        // the seed holds five services
        assertEquals(5, services.getAdapter().getItemCount());
        services.measure(0, 0);
        services.layout(0, 0, 1080, 1920);
        assertEquals("Mobile Repair", ((TextView) services.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
