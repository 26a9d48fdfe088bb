package com.calnozo.mywallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.R;

/**
 * The wallet: the landing page with its three tiles, or the ticket list of the page picked by a
 * tile or by the starter's int extra "SELECT_PAGE" (1 my tickets, 2 transfer, 3 my price). The
 * list's back button returns to the landing page.
 */
public class WalletSelectFragment extends BergerActivity {

	View.OnClickListener back = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showMainPage();
		}
	};

	View.OnClickListener select = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A click from any other view id does nothing.
			if (v.getId() == R.id.wallet_myFree) {
				showPage(1);
			} else if (v.getId() == R.id.wallet_myTransfer) {
				showPage(2);
			} else if (v.getId() == R.id.wallet_myWallet) {
				showPage(3);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, which opens the landing page; any other value goes to showPage
		// as it is.
		int page = getIntent().getIntExtra("SELECT_PAGE", 0);
		if (page == 0) {
			showMainPage();
		} else {
			showPage(page);
		}
	}

	private void showMainPage() {
		show(new WalletSelectMainPage().setOnClickListener(select));
	}

	private void showPage(int page) {
		// Makes a new list Fragment each time, and its back button always leads to the landing
		// page.
		show(TransferFragment.newInstance(page).setOnClickListener(back));
	}

	private void show(Fragment fragment) {
		// Replacing the content view swaps out whichever page is showing, so pages never stack up.
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, fragment).commit();
	}
}
