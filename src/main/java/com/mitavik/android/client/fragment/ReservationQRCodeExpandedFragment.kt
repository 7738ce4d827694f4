/*
 * Shows an enlarged QR code view built from navigation arguments: an optional primary code and an
 * optional alternate code, each wrapped in its own item type. The items are passed, together with
 * the license plate, as a PermitDetailsState to qrCodeView.setupView. When licensePlate is null,
 * the view is not set up at all, even if codes are present.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.binding.ExpandedQrCodeBinding
import permit.PermitItem as QRCodeItem
import permit.PermitState as QRCodeViewState
import io.mitavik.utils.extensions.viewLifecycle

class ReservationQRCodeExpandedFragment : AppBaseFragment() {
    private val bindingDelegate = viewLifecycle<ExpandedQrCodeBinding>()
    private var binding: ExpandedQrCodeBinding by bindingDelegate
    private val args: ReservationQRCodeFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ExpandedQrCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The LinkedHashSet keeps insertion order, so the primary code item comes before the
        // alternate one.
        val content = LinkedHashSet<QRCodeItem>()
        args.primaryQrCode?.let {
            content.add(QRCodeItem.QRCodeTextItem(it))
        }
        args.alternateQrCode?.let {
            content.add(QRCodeItem.QRCodeAlternateItem(it))
        }
        args.licensePlate?.let {
            val state = QRCodeViewState.PermitDetailsState(it, content)
            binding.qrCodeView.setupView(state)
        }
    }
}
