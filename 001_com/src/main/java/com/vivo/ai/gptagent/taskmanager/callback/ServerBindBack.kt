package com.vivo.ai.gptagent.taskmanager.callback

/**
 * Hears the result of binding the assistant's dispatch service.
 */
interface ServerBindBack
