package com.cydevia.collegenetwork.gamedaylive.lib.domain;

/**
 * Posted on the bus when a request fails; MainActivity shows the message.
 */
public class UnexpectedError {

	private final String m_message;

	public UnexpectedError(String message) {
		m_message = message;
	}

	public String getMesasge() {
		return m_message;
	}
}
