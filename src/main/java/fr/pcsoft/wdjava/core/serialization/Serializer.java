package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.serialization.stream.SerialReader;
import fr.pcsoft.wdjava.core.serialization.stream.SerialWriter;
import fr.pcsoft.wdjava.core.serialization.record.SerialRecord;
import fr.pcsoft.wdjava.core.serialization.record.SerialRecordOut;

import java.io.IOException;

/**
 * Interface définissant le contrat de sérialisation et de désérialisation des objets.
 *
 * <p>Cette interface fournit deux paires de méthodes de sérialisation/désérialisation :</p>
 * <ul>
 *   <li>via un écrivain ({@link SerialWriter}) et un lecteur ({@link SerialReader}) ;</li>
 *   <li>via des enregistrements sérialisés ({@link SerialRecordOut} et {@link SerialRecord}).</li>
 * </ul>
 *
 * @see SerializationException Exception levée lors d'erreurs de sérialisation/désérialisation
 */
public interface Serializer {

  // ========================================================================
  // Sérialisation avec écrivain/lecteur (SerialWriter/SerialReader)
  // ========================================================================

  /**
   * Sérialise l'objet vers l'écrivain donné.
   *
   * @param writer écrivain utilisé pour la sérialisation
   * @throws IOException en cas d'erreur lors de l'écriture
   * @see #deserialize(SerialReader) Pour le chemin inverse de désérialisation
   */
  void serialize(SerialWriter writer) throws IOException;

  /**
   * Désérialise l'objet depuis le lecteur donné.
   *
   * @param reader lecteur utilisé pour la désérialisation
   * @throws SerializationException en cas d'erreur lors de la désérialisation
   * @see #serialize(SerialWriter) Pour le chemin inverse de sérialisation
   */
  void deserialize(SerialReader reader) throws SerializationException;

  // ========================================================================
  // Sérialisation d'enregistrements (SerialRecordOut/SerialRecord)
  // ========================================================================

  /**
   * Sérialise l'objet vers un enregistrement sérialisé de sortie.
   *
   * @param output enregistrement de sortie
   * @throws SerializationException en cas d'erreur lors de la sérialisation
   * @see #deserialize(SerialRecord) Pour le chemin inverse de désérialisation
   */
  void serialize(SerialRecordOut output) throws SerializationException;

  /**
   * Désérialise l'objet depuis un enregistrement sérialisé d'entrée.
   *
   * @param input enregistrement d'entrée à partir duquel désérialiser
   * @throws SerializationException en cas d'erreur lors de la désérialisation
   * @see #serialize(SerialRecordOut) Pour le chemin inverse de sérialisation
   */
  void deserialize(SerialRecord input) throws SerializationException;

}
