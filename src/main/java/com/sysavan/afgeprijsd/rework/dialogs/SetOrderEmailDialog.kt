package com.sysavan.afgeprijsd.rework.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.databinding.DialogSetOrderEmailBinding
import com.sysavan.afgeprijsd.rework.extensions.isValidEmail
import com.sysavan.afgeprijsd.utils.OverstockSP

/**
 * Asks for the email used for orders and stores a valid one under "buylist_email". Callers read it
 * again in the dialog's dismiss listener.
 */
class SetOrderEmailDialog : AppCompatDialogFragment() {

    private lateinit var viewBinding: DialogSetOrderEmailBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = DialogSetOrderEmailBinding.inflate(inflater, container, false)
        viewBinding.orderSetEmailButton.setOnClickListener {
            val email = viewBinding.dialogEmailInput.text.toString().trim()
            if (email.isValidEmail()) {
                OverstockSP.retrieveSharedEditor(context).putString("buylist_email", email).apply()
                close()
            } else {
                viewBinding.dialogEmailInput.error = getString(R.string.enter_valid_email)
            }
        }
        viewBinding.closeDialog.setOnClickListener { close() }
        return viewBinding.root
    }

    /**
     * Callers replace the dialog's dismiss listener, and DialogFragment.dismiss clears it before
     * dismissing, so the dialog itself is dismissed first (its listener runs) and the fragment is
     * removed after.
     */
    private fun close() {
        dialog?.dismiss()
        dismissAllowingStateLoss()
    }
}
