/*
 * Service class extending MessageService, adding no fields or methods of its own.
 */
package it.melvevex.unixcantieripro.service;

import app.notification.MessageService;

public class MyFirebaseMessagingService extends MessageService {
}
