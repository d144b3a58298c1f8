/*
 * Subclasses EasyTransferService without adding members, so all behaviour comes from the library
 * service.
 */
package com.vivo.favorite.common.easysharecomm;

import com.vivo.easytransfer.service.EasyTransferService;

public class TransferService extends EasyTransferService {
}
