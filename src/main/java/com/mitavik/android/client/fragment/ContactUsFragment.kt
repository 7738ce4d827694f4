/*
 * A contact screen whose one button opens an email app through ACTION_SEND, prefilled with a
 * subject built from the app version and a body holding the user's display name, contact info,
 * screen resolution and OS release. Each onResume sets the action bar title and the up button
 * again.
 */
package com.mitavik.android.client.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.mitavik.parkcolumbus.R
import app.binding.ContactUsFragmentBinding
import parking.ParkingSession
import io.mitavik.utils.extensions.viewLifecycle
import app.reminders.NetworkUtils

class ContactUsFragment : AppBaseFragment() {
  var binding: ContactUsFragmentBinding by viewLifecycle()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = ContactUsFragmentBinding.inflate(inflater)
    return binding.root
  }

  override fun onResume() {
    super.onResume()

    // The cast needs the host activity to be an AppCompatActivity.
    val supportActionBar = (activity as AppCompatActivity).supportActionBar
    supportActionBar?.title = getString(R.string.label_contact_us)
    supportActionBar?.setHomeButtonEnabled(true)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.show()
    setHasOptionsMenu(true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.emailMemberServices.setOnClickListener { emailMemberServices() }
  }

  private fun emailMemberServices() {
    val i = Intent(Intent.ACTION_SEND)
    // The message/rfc822 MIME type limits the chooser to apps that handle email.
    i.type = "message/rfc822"
    i.putExtra(
      Intent.EXTRA_EMAIL,
      arrayOf("not_an_email_address")
    )
    i.putExtra(Intent.EXTRA_SUBJECT, getEmailSubject())
    i.putExtra(Intent.EXTRA_TEXT, getEmailBody())
    try {
      activity?.startActivity(i)
    } catch (e: ActivityNotFoundException) {
      // Nothing on this device can send the email; leave the screen as it is.
    }
  }

  private fun getEmailSubject(): String {
    // With a version name of "1.2.3" the subject reads "PM v1.2.3 Feedback".
    return "PM v" + NetworkUtils.getVersionName(activity) + " Feedback"
  }

  private fun getEmailBody(): String {
    // The body begins with two empty lines above the details, and each detail sits on its own
    // line.
    return ("\n\n"
      + parkViewModel.userInfo().displayName()
      + "\n"
      + parkViewModel.userInfo().contactInfo()
      + "\n"
      + ParkingSession.formatScreenResolution(activity as Context)
      + "\n"
      + Build.VERSION.RELEASE)
  }
}
