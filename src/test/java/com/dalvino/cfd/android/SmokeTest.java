package com.dalvino.cfd.android;

import static org.junit.Assert.assertEquals;

import com.dalvino.cfd.android.ui.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void directLoginOpensMainScreen() throws Exception {
        MainActivity_ main = AppTestSupport.loginDirect("max", "geheim");
        assertEquals("Positionen", main.getTitle().toString());
    }
}
