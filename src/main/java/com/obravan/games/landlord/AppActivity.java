/*
 * Concrete activity class that adds nothing to GameActivity.
 */
package com.obravan.games.landlord;

import com.obravan.app.GameActivity;

public class AppActivity extends GameActivity {
}
