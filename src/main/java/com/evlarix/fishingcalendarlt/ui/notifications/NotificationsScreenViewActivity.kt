/*
 * Hosts the notifications screen view through a view binding, asks it to refresh, and closes the
 * activity when that view reports its action click.
 */
package com.evlarix.fishingcalendarlt.ui.notifications

import android.os.Bundle
import app.res.BaseActivity
import app.ui.binding.NotificationsBinding

class NotificationsScreenViewActivity : BaseActivity() {

    companion object {
        private val TAG = NotificationsScreenViewActivity::class.java.simpleName
    }

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: NotificationsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The listener only calls finish(), so the view's action click always ends this activity.
        binding.screenView.setNotificationsScreenViewListener(object : NotificationsScreenView.NotificationsScreenViewListener {
            override fun onActionClick() {
                finish()
            }
        })

        binding.screenView.refresh(true)
    }

    override fun onStart() {
        super.onStart()
    }

}
