package fr.pcsoft.wdjava.core.exceptions;

/**
 * <p>
 * Exception pouvant être détaillée par un message supplémentaire.
 * </p>
 */
public abstract class DetailedException extends Exception {

	private String detail = null;
	
	/**
	 * @param p_message
	 */
	public DetailedException(String p_message) {
		super(p_message);
	}
	
	/**
	 * @param p_message
	 * @param p_detail
	 */
	public DetailedException(String p_message, String p_detail) {
		super(p_message);
		detail = p_detail;
	}

	public String getDetail() {
		return detail != null ? detail : "";
	}
	
	
	
}
