package com.pb.spectrum.geocoding;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Class to store the response from the dataset scanner
 *
 */
public class DictionaryValidationResponse implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Boolean to contain the result of the verification It is true only if
   * there is at least one country with reference database in the root
   * folder.
   */
  @JsonProperty("isValid")
  private boolean valid;

  /**
   * Store the status code
   */
  private StatusCode code;

  /**
   * List to contain the invalid folders in the root
   */
  private List<String> invalidFolderList;

  public static long getSerialVersionUID() {
    return serialVersionUID;
  }

  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean isValid) {
    this.valid = isValid;
  }

  public StatusCode getCode() {
    return code;
  }

  public void setCode(StatusCode code) {
    this.code = code;
  }

  public List<String> getInvalidFolderList() {
    return invalidFolderList;
  }

  public void setInvalidFolderList(List<String> invalidFolderList) {
    this.invalidFolderList = invalidFolderList;
  }

  /**
   * Status code to identify the type of error
   *
   */
  enum StatusCode {
    /**
     * User provided an invalid or empty root path or rootfolder
     */
    BAD_PATH,
    /**
     * User provided an invalid or empty type for the request
     */
    BAD_TYPE,
    /**
     * User provided an invalid or empty country
     */
    BAD_COUNTRY,
    /**
     * Success
     */
    SUCCESS;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("DictionaryValidationResponse{");
    sb.append("valid=").append(valid);
    sb.append(", code=").append(code);
    sb.append(", invalidFolderList=").append(invalidFolderList);
    sb.append('}');
    return sb.toString();
  }
}
