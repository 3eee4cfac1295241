/*
 * Provides a string transform that lower-cases the given text and returns null unchanged, ignoring
 * the position and field arguments.
 */
package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.ui.champs.InputField;

class LowerCaseTransform implements StringTransform {
   final InputMask inputMask;

   LowerCaseTransform(InputMask inputMask) {
      this.inputMask = inputMask;
   }

   @Override
   public String transform(String s, int i, InputField field) {
      return s != null?s.toLowerCase():s;
   }
}
