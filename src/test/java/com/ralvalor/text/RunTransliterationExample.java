package com.ralvalor.text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs TransliterationExample under Robolectric: mvn -q test -Dtest=RunTransliterationExample */
@RunWith(RobolectricTestRunner.class)
public class RunTransliterationExample {

    @Test
    public void run() {
        TransliterationExample.run(RuntimeEnvironment.getApplication());
    }
}
